/*
 * Holds one dynamic post with its counters, flags, ids and attached images, and carries it across
 * Android Parcel boundaries. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order and with the same types, because a Parcel stores values by position only. Each
 * image is written and rebuilt through OwnImageVosInfo's own Parcelable code.
 */
package com.milavia.yehou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

import lombok.Data;

@NetData
@Data
public class MyDynamicInfo implements Parcelable {
    public long id; //动态id
    public int cityId; //城市id
    public String content; //内容
    public String createTime; //创建时间
    public boolean ownPraiseCount; //自己是否点过赞
    public int praiseCount; //点赞的热度（总数）
    public boolean remarked; //自己是否点过评论
    public String userId; //用户id
    public String dynamicsId; // 动态编号
    public List<OwnImageVosInfo> dynamicOwnImageVos; // 动态图片列表

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.cityId);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        // Booleans go out as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.ownPraiseCount ? (byte) 1 : (byte) 0);
        dest.writeInt(this.praiseCount);
        dest.writeByte(this.remarked ? (byte) 1 : (byte) 0);
        dest.writeString(this.userId);
        dest.writeString(this.dynamicsId);
        // A null list is written as a marker and comes back as null, not as an empty list.
        dest.writeTypedList(this.dynamicOwnImageVos);
    }

    public MyDynamicInfo() {
    }

    public MyDynamicInfo(Parcel in) {
        this.id = in.readLong();
        this.cityId = in.readInt();
        this.content = in.readString();
        this.createTime = in.readString();
        this.ownPraiseCount = in.readByte() != 0;
        this.praiseCount = in.readInt();
        this.remarked = in.readByte() != 0;
        this.userId = in.readString();
        this.dynamicsId = in.readString();
        this.dynamicOwnImageVos = in.createTypedArrayList(OwnImageVosInfo.CREATOR);
    }

    /**
     * Parcelable needs this static field, which rebuilds instances through the Parcel constructor
     * above and sizes arrays of them.
     */
    public static final Parcelable.Creator<MyDynamicInfo> CREATOR = new Parcelable.Creator<MyDynamicInfo>() {
        @Override
        public MyDynamicInfo createFromParcel(Parcel source) {
            return new MyDynamicInfo(source);
        }

        @Override
        public MyDynamicInfo[] newArray(int size) {
            return new MyDynamicInfo[size];
        }
    };
}
