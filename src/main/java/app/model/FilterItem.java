/*
 * Serializable network data for one selectable sub-option, repeating its parent's code and name,
 * plus a checked flag.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

@NetData
public class FilterItem implements Serializable {
	public int parent_code;
	public int sub_code;
	public String sub_name;
	public String parent_name;
	public boolean checked;
}
