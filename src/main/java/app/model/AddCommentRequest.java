/*
 * Carries the fields for adding a comment to a dynamics entry, optionally as a reply that names
 * the answered user and content. Lombok @Data supplies the getters that the hand-written toString
 * reads.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
@lombok.Data
public class AddCommentRequest {
    public String dynamicsId;
    public String userId;
    public String content;
    public int isAnswer;
    public String answerUserId;
    public String answeredDynamicsContentId;
    public long radioId ;

    @Override
    public String toString() {
        return "AddCommentParm(dynamicsId=" + getDynamicsId() + ", userId=" + getUserId() + ", content=" + getContent()
                + ", isAnswer=" + getIsAnswer() + ", answerUserId=" + getAnswerUserId() + ", answeredDynamicsContentId="
                + getAnsweredDynamicsContentId() + ", radioId=" + getRadioId() + ")";
    }
}
