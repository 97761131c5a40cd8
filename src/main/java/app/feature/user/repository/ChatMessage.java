/*
 * Plain holder for one chat message's fields, all public and mutable.
 */
package app.feature.user.repository;

import com.milavia.yehou.annotation.NetData;

@NetData
public class ChatMessage {
  public String createTime;
  public String content;
  public int gender;
  public String createTimeLong;
  public String messageId;
  public int sort;
  public int del;
  public String remark;
}
