/*
 * Plain holder of withdrawal account fields; each starts null until set.
 */
package app.dynamic.viewmodel;

import com.milavia.yehou.annotation.NetData;

@NetData
public class WithdrawAccount {
  public String idCard;
  public String name;
  public String tel;
  public String bankName;
  public String cardNum;
  public String alipayNum;
}
