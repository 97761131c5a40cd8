package app.model;

import com.milavia.yehou.annotation.NetData;

import app.client.core.model.InviteRecord;

import java.util.List;

@NetData
public class ShareBean {

  public ShareType comp_id;
  public String content;
  public String createTime;
  public String createTimeLong;
  public String linkUrl;
  public int status;
  public String thumImageurl;
  public String title;
  /** user/getInvite: the users who signed up with this user's invite code. */
  public List<InviteRecord> inviteList;

  /**
   * This is a non-static inner class, so each instance holds a reference to an enclosing
   * ShareBean.
   */
  @NetData
  public class ShareType {

    public int shareType;
    public int operationType;
  }
}
