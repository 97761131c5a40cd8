/*
 * Holds four int amounts, coin, gold, money and withdrawMoney, and each is zero until set.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

@NetData
public class WalletBalance {
    public int coin;
    public int gold;
    public int money;
    public int withdrawMoney;
}
