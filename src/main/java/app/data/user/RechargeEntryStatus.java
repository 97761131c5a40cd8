/*
 * Response holder for the single integer state of the recharge entry switch.
 */
package app.data.user;

import com.milavia.yehou.annotation.NetData;

@NetData
public
class RechargeEntryStatus {
    /**
     * 充值入口开关状态查询
     */
    public int rechargeEntryStatus;
}
