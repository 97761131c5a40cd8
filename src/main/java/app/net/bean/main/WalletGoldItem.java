/*
 * Describes one wallet gold entry: walletGoldId and platform strings with int money, gold, type
 * and taxRate fields. It implements Serializable.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

@NetData
public class WalletGoldItem implements Serializable {
    public int money;
    public int type;
    public String walletGoldId;
    public String platform;
    public int taxRate;
    public int gold;


}
