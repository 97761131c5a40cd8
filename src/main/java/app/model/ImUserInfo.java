/*
 * Network data wrapping a single nimAccid account string.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class ImUserInfo {
	public String nimAccid;
}
