/*
 * Network payload carrying only the integer id of one application.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class ApplyIdParm {
	public int applyId;
}
