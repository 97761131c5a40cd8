/*
 * One gift in a list: id, name and image, the expend, count and recharge numbers, and a selection
 * flag.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class GiftItem {
    public String giftId;
    public String giftName;
    public String imgUrl;
    public int expendNum;
    public int num;
    public int rechargeNum;
    /**
     * This flag is public and is also wrapped by the accessor pair below.
     */
    public boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
