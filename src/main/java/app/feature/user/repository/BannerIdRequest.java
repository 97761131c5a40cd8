/*
 * Request body carrying the id of the banner whose content is fetched.
 */
package app.feature.user.repository;

import com.milavia.yehou.annotation.NetData;

@NetData
public class BannerIdRequest {
  public String id;
}
