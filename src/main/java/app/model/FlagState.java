/*
 * Nullable Boolean flags, so null stays distinct from false.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class FlagState {

  public Boolean delete;
  public Boolean fire;
  public Boolean red;

  public Long id;

}
