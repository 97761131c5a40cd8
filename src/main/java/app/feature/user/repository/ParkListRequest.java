/*
 * Query body for one page of the home user list, filled by UserListDataSource.buildRequest; Lombok
 * generates its accessors.
 */
package app.feature.user.repository;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

/**
 * 列表入参
 */
@NetData
@Data
public class ParkListRequest {
  /**
   * 页码
   */
  public int page;

  /**
   * 每页数量
   */
  public int countOfPage;

  /**
   * 用户所在城市
   */
  public String cityId;

  /**
   * 搜索关键字
   */
  public String searchName;

  public int favorType;
  /**
   * 在线状态
   */
  public int onlineType;
  public int nearbyType;
  public String nature;

  /**
   * Written by hand, so Lombok emits no toString of its own; lists every field through the getters
   * for the request log.
   */
  @Override
  public String toString() {
    return "ParkListRqe(page=" + getPage() + ", countOfPage=" + getCountOfPage() + ", cityId="
        + getCityId() + ", searchName=" + getSearchName() + ", favorType=" + getFavorType()
        + ", onlineType=" + getOnlineType() + ", nearbyType=" + getNearbyType() + ", nature="
        + getNature() + ")";
  }
}
