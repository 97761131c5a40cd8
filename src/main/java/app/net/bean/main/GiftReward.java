/*
 * Holds an int count, a list of GiftItem entries and a long recieveGold total, the only long field
 * here.
 */
package app.net.bean.main;

import app.feature.user.model.GiftItem;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

@NetData
public class GiftReward {
    public int num;
    public List<GiftItem> giftInfo;
    public long recieveGold;
}
