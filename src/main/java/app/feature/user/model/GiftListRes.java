/*
 * Gift list response that pairs the allGold total with its GiftItem entries.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

@NetData
public class GiftListRes {
    public int allGold;
    public List<GiftItem> giftList;
}
