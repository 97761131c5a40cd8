/*
 * Holds one program entry with enrolment and praise counts, remaining sign-up minutes and images,
 * and round-trips it through an Android Parcel. Unlike MyDynamicInfo, ownPraiseCount is an int
 * here and goes through writeInt. The writer and the Parcel constructor must list fields in the
 * same order and types, since a Parcel keeps no field names. Images are read back through
 * OwnImageVosInfo.CREATOR.
 */
package com.milavia.yehou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

@NetData
public class MyProgramInfo implements Parcelable {
    public String content;  // 内容
    public String createTime; //创建时间
    public int enrollCount; // 报名人数
    public long id;
    public int ownPraiseCount; // 自己的点赞数
    public int programmeId; // 节目id
    public int  remainderMinutes; // 剩下报名时间
    public boolean remarked; // 是否评论过
    public int userId;  // 用户id
    public int praiseCount; // 点赞数
    public List<OwnImageVosInfo> programImageVos;  // 图片集

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeInt(this.enrollCount);
        // id is the only long here, so it needs writeLong at this point and readLong at the same
        // position; swapping either would shift every later field.
        dest.writeLong(this.id);
        dest.writeInt(this.ownPraiseCount);
        dest.writeInt(this.programmeId);
        dest.writeInt(this.remainderMinutes);
        // remarked is one byte, 1 for true, and reading tests for nonzero.
        dest.writeByte(this.remarked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.userId);
        dest.writeInt(this.praiseCount);
        dest.writeTypedList(this.programImageVos);
    }

    /**
     * Leaves the numbers at 0, remarked false, and the strings and image list null.
     */
    public MyProgramInfo() {
    }

    public MyProgramInfo(Parcel in) {
        this.content = in.readString();
        this.createTime = in.readString();
        this.enrollCount = in.readInt();
        this.id = in.readLong();
        this.ownPraiseCount = in.readInt();
        this.programmeId = in.readInt();
        this.remainderMinutes = in.readInt();
        this.remarked = in.readByte() != 0;
        this.userId = in.readInt();
        this.praiseCount = in.readInt();
        this.programImageVos = in.createTypedArrayList(OwnImageVosInfo.CREATOR);
    }

    public static final Parcelable.Creator<MyProgramInfo> CREATOR = new Parcelable.Creator<MyProgramInfo>() {
        @Override
        public MyProgramInfo createFromParcel(Parcel source) {
            return new MyProgramInfo(source);
        }

        @Override
        public MyProgramInfo[] newArray(int size) {
            return new MyProgramInfo[size];
        }
    };
}
