// Stand-in for the Easemob IM SDK's EMLocationMessageBody.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class EMLocationMessageBody extends EMMessageBody implements Parcelable {
    private final String address;
    private final double latitude;
    private final double longitude;

    public EMLocationMessageBody(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "location:" + address + "," + latitude + "," + longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<EMLocationMessageBody> CREATOR = new Creator<EMLocationMessageBody>() {
        @Override
        public EMLocationMessageBody createFromParcel(Parcel in) {
            return new EMLocationMessageBody(in.readString(), in.readDouble(), in.readDouble());
        }

        @Override
        public EMLocationMessageBody[] newArray(int size) {
            return new EMLocationMessageBody[size];
        }
    };
}
