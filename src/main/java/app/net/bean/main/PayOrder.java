/*
 * Holds a payment order's title, an int payType, and payTypeId, platform and channel strings.
 */
package app.net.bean.main;

import com.milavia.yehou.annotation.NetData;

@NetData
public class PayOrder {
    public String title;
    public int payType;
    public String payTypeId;
    public String platform;
    public String channel;
}
