/*
 * Carries a thumbnail URL, an original image URL and an attached UserDetailBean, and passes them
 * between Android components through a Parcel.
 */
package com.milavia.yehou.main.park.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class ImgUrlBean implements Parcelable {
    public String thumbImg;

    public String origImg;

    public UserDetailBean userDetailBean;

    /**
     * Reads fields in the same order writeToParcel writes them: origImg, thumbImg, then
     * userDetailBean. This differs from the declaration order, so changing either side alone would
     * swap the two URLs.
     */
    public ImgUrlBean(Parcel in) {
        origImg = in.readString();
        thumbImg = in.readString();
        userDetailBean = in.readParcelable(UserDetailBean.class.getClassLoader());
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(origImg);
        dest.writeString(thumbImg);
        dest.writeParcelable(userDetailBean, flags);
    }

    public static final Creator<ImgUrlBean> CREATOR = new Creator<ImgUrlBean>() {
        @Override
        public ImgUrlBean createFromParcel(Parcel in) {
            return new ImgUrlBean(in);
        }

        @Override
        public ImgUrlBean[] newArray(int size) {
            return new ImgUrlBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getThumbImg() {
        return thumbImg;
    }
    public String getOrigImg() {
        return origImg;
    }
}
