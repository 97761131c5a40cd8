/*
 * Serializable network data for a parent category holding its FilterItem sub-list and a checked
 * flag.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;
import java.util.List;

@NetData
public class CheckableGoods implements Serializable {
	public int parent_code;
	public String parent_name;
	public List<FilterItem> sub_list;
	public boolean checked;
}
