package app.dynamic.viewmodel;

import com.milavia.yehou.annotation.NetData;

/**
 * Passed to getWalletTypeList; type defaults to 0.
 */
@NetData
public class TypeQuery {
  public int type;
}
