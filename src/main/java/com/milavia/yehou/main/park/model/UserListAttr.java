/*
 * Holds the filter and paging settings for a user list query: gender, city, list type, online
 * flag, keyword, favorType, onlineType, nearbyType, nature and page. It carries them between
 * components as a Parcelable. Callers can compare two settings with equals, which checks all ten
 * fields, or overwrite one instance in place with copyFrom. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.milavia.yehou.main.park.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.feature.user.model.UserListType;

public class UserListAttr implements Parcelable {
    public int gender;              // 性别
    public int city = 0;           // 所在城市
    public UserListType type;       // 列表类型
    public boolean online = false;  // 是否在线
    public String keyword;          // 搜索用户需要的搜索的关键词
    public int favorType;           // 感兴趣类别
    public int onlineType;
    public int nearbyType;
    public String nature;

    public int page;

    /**
     * Reads in writeToParcel's order, which differs from the declaration order: type comes fifth,
     * after keyword, and nature is read last, after page.
     */
    public UserListAttr(Parcel in) {
        gender = in.readInt();
        city = in.readInt();
        // online travels as a byte, and any nonzero value reads back as true.
        online = in.readByte() != 0;
        keyword = in.readString();
        // type is stored as its integer value and rebuilt through UserListType.fromValue.
        type = UserListType.fromValue(in.readInt());
        favorType = in.readInt();
        onlineType = in.readInt();
        nearbyType = in.readInt();
        page = in.readInt();
        nature = in.readString();

    }
    /**
     * Leaves type null, city 0 and online false until the setters run.
     */
    public UserListAttr() {}

    public static final Creator<UserListAttr> CREATOR = new Creator<UserListAttr>() {
        @Override
        public UserListAttr createFromParcel(Parcel in) {
            return new UserListAttr(in);
        }

        @Override
        public UserListAttr[] newArray(int size) {
            return new UserListAttr[size];
        }
    };

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public UserListType getType() {
        return type;
    }

    public void setType(UserListType type) {
        this.type = type;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getFavorType() {
        return favorType;
    }

    public void setFavorType(int favorType) {
        this.favorType = favorType;
    }

    public int getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(int onlineType) {
        this.onlineType = onlineType;
    }

    @Override
    public String toString() {
        return "UserListAttr{" +
                "gender=" + gender +
                ", city=" + city +
                ", type=" + type +
                ", online=" + online +
                ", keyword='" + keyword + '\'' +
                ", favorType=" + favorType +
                ", onlineType=" + onlineType +
                ", nearbyType=" + nearbyType +
                ", page=" + page +
                ", nature='" + nature + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Equal only when every field matches. keyword and nature use TextUtils.equals, so two
        // nulls count as equal, while type is compared by identity.
        if (obj instanceof UserListAttr) {
            UserListAttr other = (UserListAttr)obj;
            if (other.gender != gender ||
                    other.city != city ||
                    other.type != type ||
                    other.online != online ||
                    !TextUtils.equals(other.keyword, keyword) ||
                    other.favorType != favorType ||
                    other.onlineType != onlineType ||
                    other.nearbyType != nearbyType ||
                    other.page != page ||
                    !TextUtils.equals(other.nature, nature)
            ) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Overwrites all ten fields with those of other, sharing its type, keyword and nature
     * references; other must not be null.
     */
    public void copyFrom(UserListAttr other) {
        this.gender = other.gender;
        this.city = other.city;
        this.type = other.type;
        this.online = other.online;
        this.keyword = other.keyword;
        this.favorType = other.favorType;
        this.onlineType = other.onlineType;
        this.nearbyType = other.nearbyType;
        this.page = other.page;
        this.nature = other.nature;
    }

    public int getNearbyType() {
        return nearbyType;
    }

    public void setNearbyType(int nearbyType) {
        this.nearbyType = nearbyType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gender);
        dest.writeInt(city);
        // Writes 1 for true and 0 for false, matching the != 0 check on read.
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeString(keyword);
        // type is dereferenced here, so it must be set before the object is parceled.
        dest.writeInt(type.getValue());
        dest.writeInt(favorType);
        dest.writeInt(onlineType);
        dest.writeInt(nearbyType);
        dest.writeInt(page);
        dest.writeString(nature);
    }
}
