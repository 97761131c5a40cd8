/*
 * Holds four int amounts, gold, money, coin and withdrawMoney, the same set WalletBalance holds.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

@NetData
public class AssetSummary {
    public int gold;
    public int money;
    public int coin;
    public int withdrawMoney;
}
