/*
 * Payment payload carrying only a record number string.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class PayRequest {

  public String recordNo;
}
