/*
 * Request payload for system messages of one msgType, with ps defaulting to 20.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class SysMsgRequest {
	public int msgType;
	public int pn;
	public int ps = 20;
}
