/*
 * Network-data model of a gift: image URL, name, count and amount.
 */
package app.station.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class GiftInfo {
    public String gifturl;//礼物url
    public String giftname;//礼物名称
    public int giftnum;//礼物个数
    public int giftmoney;//礼物金额
}
