/*
 * Holds twelve nullable Integer switches, one per notification kind; a null field leaves that
 * switch unset, distinct from any number.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

/**
 * 各类通知推送开关
 */
@NetData
public class PushSettings {

  public Integer lookOwnWechat;
  public Integer lookOwnPage;
  public Integer toOwnWechat;
  public Integer radioEnroll;
  public Integer newRadio;
  public Integer chat;
  public Integer shock;
  public Integer voice ;
  public Integer lookOwnRedPhoto;
  public Integer newComment;
  public Integer passedOwnRequest;
  public Integer newPraise;

}
