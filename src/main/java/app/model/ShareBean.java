package app.model;

import com.milavia.yehou.annotation.NetData;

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
