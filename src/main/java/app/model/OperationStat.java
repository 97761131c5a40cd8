/*
 * Payload pairing an operation type with a share type, both ints.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class OperationStat {

  public int operationType;
  public int sharType;
}
