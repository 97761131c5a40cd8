/*
 * Identity check payload with auth and business ids plus int face id and operation type.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class RealIdentityRequest {

  public String auth_id;
  public int faceAuthId;
  public int opType;
  public String bizId;
}
