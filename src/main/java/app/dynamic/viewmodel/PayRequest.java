package app.dynamic.viewmodel;

import com.milavia.yehou.annotation.NetData;

/**
 * Body for sendOrder, passed through DataViewModel.sendOrder.
 */
@NetData
public class PayRequest {
  public int pay_type;
  public int pricingType;
  public String pricingId;
}
