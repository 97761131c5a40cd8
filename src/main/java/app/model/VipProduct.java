/*
 * One purchasable product with its gold amount, original and current prices, three text labels,
 * active days, a trade type and the accepted payment types. Lombok @Data generates the getters
 * that toString reads.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

@NetData
@lombok.Data
public class VipProduct {
    public int gold;//金币
    public int highlight;
    public int id;
    public int oriPrice;//原价
    public int price;//当前价格
    public String t1;
    public String t2;
    public String t3;
    public int activeDays;//开通天数
    public int tradeType;//产品类型
    /**
     * This is a nullable list of boxed Integer values. toString prints it through the list's own
     * toString, for example [1, 2], or prints null.
     */
    public List<Integer> supportPayTypeArrays;//支持的支付方式

    @Override
    public String toString() {
        return "PricingVosInfo(gold=" + getGold() + ", highlight=" + getHighlight() + ", id=" + getId() + ", oriPrice="
                + getOriPrice() + ", price=" + getPrice() + ", t1=" + getT1() + ", t2=" + getT2() + ", t3=" + getT3()
                + ", activeDays=" + getActiveDays() + ", tradeType=" + getTradeType() + ", supportPayTypeArrays="
                + getSupportPayTypeArrays() + ")";
    }
}
