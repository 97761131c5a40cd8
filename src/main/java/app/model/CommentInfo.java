/*
 * Serializable record of one comment, holding the content, time and ids together with the
 * nickname, gender and images of the commenting user and of the answered user. Lombok's @Data
 * generates getters, setters, equals, hashCode and toString over all these fields.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

import lombok.Data;

@Data
@NetData
public class CommentInfo implements Serializable {

  public int answerUserGender;
  public String answerUserHeadImg;
  public String answerUserId;
  public String answerUserNickName;
  public String answerUserThumHeadImg;
  public int commentUserGender;
  public String commentUserHeadImg;
  public String commentUserId;
  public String commentUserNickName;
  public String commentUserThumHeadImg;
  public String content;
  public String createTime;
  public String dynamicsContentId;
  public String dynamicsId;
  public int isAnswer;
  public String answeredDynamicsContentId;
  public String nickName;
  public String remarkName;
  public String thumHeadImg;
  public int gender;
  public int radioId;
  /**
   * Numeric id, unlike the string ids above; stays 0 when unset.
   */
  public long id;


  public String userId;

}
