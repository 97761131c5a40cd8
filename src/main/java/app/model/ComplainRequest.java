/*
 * Serializable complaint payload naming report type, target user, dynamics id and reporter name.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

@NetData
public class ComplainRequest implements Serializable {

  public String reportType;
  public String toUserId;
  public String dynamicsId;
  public String toUserName;
  public String userName;

}
