/*
 * Request payload naming a radio id with pn, and ps defaulting to 20.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class RadioListParm {
	public long radioId;
	public int pn;
	public int ps = 20;
}
