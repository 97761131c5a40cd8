/*
 * Request body for the gift bag endpoint, holding only a user id.
 */
package app.feature.user.repository;

import com.milavia.yehou.annotation.NetData;

@NetData
public class GiftBagRequest {
  public String userId;

}
