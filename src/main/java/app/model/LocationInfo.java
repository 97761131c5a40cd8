/*
 * Mutable location snapshot with address text, coordinates, region strings and a locate flag.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
@NetData
public class LocationInfo {
    public String address;
    public int adCode;
    public double latitude;
    public boolean locate;
    public double longitude;
    public String aoiName;
    public String province;

    /**
     * Overwrites every field from other while keeping this object's identity, so existing holders
     * see the new values; a null argument throws NullPointerException.
     */
    public void copy(LocationInfo other) {
        address = other.address;
        adCode = other.adCode;
        latitude = other.latitude;
        longitude = other.longitude;
        locate = other.locate;
        aoiName = other.aoiName;
        province = other.province;
    }

}
