package app.dynamic.viewmodel;

import com.milavia.yehou.annotation.NetData;

/**
 * Body for getEvalUserList; both ints default to 0.
 */
@NetData
public class PageRequest {
  public int page;
  public int countOfPage;
}
