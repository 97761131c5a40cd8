/*
 * Holds an int gold amount and goldPricingType together with target toUserId and dynamicsId
 * strings.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

@NetData
public class GoldGift {
    public int goldPricingType;
    public String dynamicsId;
    public String toUserId;
    public int gold;
}
