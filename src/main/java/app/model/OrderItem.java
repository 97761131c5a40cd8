/*
 * Network data for one order item: integer id, type string and checked flag.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class OrderItem {
	public int id;
	public boolean checked;
	public String type;
}
