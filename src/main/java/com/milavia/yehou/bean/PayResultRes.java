/*
 * Carries the outcome of a payment: a success flag, the platform's message and the pay way used.
 * It can be passed through a Parcel and printed with toString.
 */
package com.milavia.yehou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavia.yehou.annotation.NetData;

@NetData
public class PayResultRes implements Parcelable {
    public String extInfo;     // 平台返回的描述成功或失败的信息
    public boolean success;    // 支付是否成功
    public int payWay;         // 支付方式
    public PayResultRes(){

    }
    /**
     * Sets only payWay, leaving success false and extInfo null.
     */
    public PayResultRes(int payWay){
        this.payWay = payWay;
    }

    @Override
    public String toString() {
        return "PayResultRes{" +
                "extInfo='" + extInfo + '\'' +
                ", success=" + success +
                ", payWay=" + payWay +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, string then flag byte then int, must match the Parcel constructor below.
        dest.writeString(this.extInfo);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeInt(this.payWay);
    }

    public PayResultRes(Parcel in) {
        this.extInfo = in.readString();
        // Any nonzero byte reads back as success.
        this.success = in.readByte() != 0;
        this.payWay = in.readInt();
    }

    public static final Parcelable.Creator<PayResultRes> CREATOR = new Parcelable.Creator<PayResultRes>() {
        @Override
        public PayResultRes createFromParcel(Parcel source) {
            return new PayResultRes(source);
        }

        @Override
        public PayResultRes[] newArray(int size) {
            return new PayResultRes[size];
        }
    };
}
