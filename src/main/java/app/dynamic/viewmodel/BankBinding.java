/*
 * Holds bank-card and Alipay binding details as public strings plus an int type, with accessors
 * from Lombok's @Data.
 */
package app.dynamic.viewmodel;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

/**
 * 银行卡，支付宝绑定
 */
@Data
@NetData
public class BankBinding {
    public String name;
    public String cardNum;
    public String bankName;
    public String tel;
    public String idCard;
    public String alipayNum;
    public int type;

    /**
     * Replaces Lombok's toString, and the output is labelled BindBankReq. Fields added to the
     * class must be added here by hand.
     */
    @Override
    public String toString() {
        return "BindBankReq(name=" + getName() + ", cardNum=" + getCardNum() + ", bankName=" + getBankName() + ", tel="
                + getTel() + ", idCard=" + getIdCard() + ", alipayNum=" + getAlipayNum() + ", type=" + getType() + ")";
    }
}
