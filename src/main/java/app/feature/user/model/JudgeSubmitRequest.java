/*
 * Appraisal submission request. It holds the reviewer's user_id, the impression tags and tag id,
 * an image path, the reviewed user's id and a list of integer appraisal types, with accessors
 * generated by Lombok.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

import lombok.Data;

@NetData
@Data
public class JudgeSubmitRequest {
    public String user_id; //	用户id
    public List<String> eval_list;// 印象标签
    public String eval_id;// 	印象标签id
    public String imageUrl;// 图片路径
    public String otherUserId;// 被点评用户id
    public List<Integer> appraiseaTypes;

    /**
     * Uses the label AppraiseAddReq. The lists print through List.toString, and any unset field
     * prints as null.
     */
    @Override
    public String toString() {
        return "AppraiseAddReq(" +
                "user_id=" + getUser_id() +
                ", eval_list=" + getEval_list() +
                ", eval_id=" + getEval_id() +
                ", imageUrl=" + getImageUrl() +
                ", otherUserId=" + getOtherUserId() +
                ", appraiseaTypes=" + getAppraiseaTypes() +
                ')';
    }
}
