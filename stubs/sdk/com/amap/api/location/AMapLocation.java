// Stand-in for the AMap location SDK's AMapLocation (one fix of the device's position).
package com.amap.api.location;

/**
 * getAddress is built here from the configured region and leaves out the city when it equals the
 * province, whereas the real SDK returns the address text it gets back from its server.
 */
public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String adCode;
    private final String cityCode;
    private final String description = "";
    private final String poiName = "";
    private final String buildingId = "";

    AMapLocation(int errorCode, String errorInfo, double latitude, double longitude, String province, String city,
                 String district, String street, String adCode, String cityCode) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.adCode = adCode;
        this.cityCode = cityCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return province + (city.equals(province) ? "" : city) + district + street;
    }

    public String getDescription() {
        return description;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getBuildingId() {
        return buildingId;
    }
}
