/*
 * Network payload naming one application by id and whether it is approved.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class ApplyPassParm {
	public int applyId;
	public boolean pass;      // 同意
}
