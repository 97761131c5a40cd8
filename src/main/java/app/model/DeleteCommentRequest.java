/*
 * Network payload naming a comment by long id and its post by content id string.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class DeleteCommentRequest {
	public long id;	// 评论ID
	public String dynamicsContentId; //动态ID

	/**
	 * Builds the text from the Lombok getters under the label DeleteCommentParm.
	 */
	@Override
	public String toString() {
		return "DeleteCommentParm(id=" + getId() + ", dynamicsContentId=" + getDynamicsContentId() + ")";
	}
}
