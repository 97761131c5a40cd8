/*
 * Combines a WalletBalance in walletVo with a list of WalletGoldItem entries, and both fields are
 * null until assigned.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;
import java.util.List;

@NetData
public class WalletInfo implements Serializable {
    public WalletBalance walletVo;
    public List<WalletGoldItem> list;
}
