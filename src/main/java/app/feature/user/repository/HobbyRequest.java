/*
 * Request body for the hobby list: a city id plus page and page size.
 */
package app.feature.user.repository;

import com.milavia.yehou.annotation.NetData;

@NetData
public class HobbyRequest {
  public int cityId;
  public int page;
  public int countOfPage;
}
