package app.dynamic.viewmodel;

import com.milavia.yehou.annotation.NetData;

/**
 * Passed to getTopicList; type defaults to 0.
 */
@NetData
public class TypeFilter {
  public int type;
}
