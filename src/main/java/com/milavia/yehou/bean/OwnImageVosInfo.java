/*
 * Describes one image or video attached to a post or program, with original and thumbnail paths
 * and a status. It parcels itself as an element of the typed lists in MyDynamicInfo and
 * MyProgramInfo. Its write and read sequences must stay in step, since the enclosing list reads
 * each element back in order.
 */
package com.milavia.yehou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class OwnImageVosInfo implements Parcelable {
    public boolean fire;
    public int imageType; // 图片类型
    public String oriImageUrl;  // 原图片路径
    public String thumImageUrl; // 缩略图片路径
    public String videoUrl; // 视频路径
    public int imageStatus; //图片状态

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // fire is packed as a single byte and restored as true for any nonzero value.
        dest.writeByte(this.fire ? (byte) 1 : (byte) 0);
        dest.writeInt(this.imageType);
        dest.writeString(this.oriImageUrl);
        dest.writeString(this.thumImageUrl);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.imageStatus);
    }

    public OwnImageVosInfo() {
    }

    public OwnImageVosInfo(Parcel in) {
        this.fire = in.readByte() != 0;
        this.imageType = in.readInt();
        this.oriImageUrl = in.readString();
        this.thumImageUrl = in.readString();
        this.videoUrl = in.readString();
        this.imageStatus = in.readInt();
    }

    /**
     * createTypedArrayList in the enclosing beans calls this creator for each list element.
     */
    public static final Parcelable.Creator<OwnImageVosInfo> CREATOR = new Parcelable.Creator<OwnImageVosInfo>() {
        @Override
        public OwnImageVosInfo createFromParcel(Parcel source) {
            return new OwnImageVosInfo(source);
        }

        @Override
        public OwnImageVosInfo[] newArray(int size) {
            return new OwnImageVosInfo[size];
        }
    };
}
