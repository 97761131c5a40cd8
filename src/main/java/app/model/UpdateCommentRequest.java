/*
 * Network payload pairing a long id with an int type code; Lombok supplies accessors.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class UpdateCommentRequest {
	public long id;	// 约会ID
	public int type;   // type: 1 删除， 2 取消删除

	/**
	 * Builds the text from the getters under the label ToggleCommentParm.
	 */
	@Override
	public String toString() {
		return "ToggleCommentParm(id=" + getId() + ", type=" + getType() + ")";
	}
}
