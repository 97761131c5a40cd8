/*
 * Holds a pricingId, an int withdrawMoneyType and the withdrawMoneyAccount string for one
 * withdrawal.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

@NetData
public class WithdrawRequest {
    public String pricingId;
    public int withdrawMoneyType;
    public String withdrawMoneyAccount;
}
