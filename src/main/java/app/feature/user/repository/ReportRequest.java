package app.feature.user.repository;

import com.milavia.yehou.annotation.NetData;

@NetData
public class ReportRequest {
  /**
   * 举报的用户编号
   */
  public String toUserId;
  public int type;
  public String recordNo;
}
