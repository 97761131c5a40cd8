// Stand-in for the AMap search SDK's RegeocodeAddress: the configured region's address, with the queried point as its one POI.
package com.amap.api.services.geocoder;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.Collections;
import java.util.List;

public class RegeocodeAddress {
    private final AMapLocation region;
    private final PoiItem poi;

    RegeocodeAddress(AMapLocation region, LatLonPoint point) {
        this.region = region;
        // The one POI sits at the queried point and takes the configured street as its title,
        // whereas the real search returns nearby places found by its server.
        poi = new PoiItem("", point, region.getStreet(), region.getAddress());
        poi.setAdCode(region.getAdCode());
        poi.setAdName(region.getDistrict());
        poi.setBusinessArea(region.getStreet());
        poi.setCityCode(region.getCityCode());
        poi.setCityName(region.getCity());
        poi.setProvinceName(region.getProvince());
    }

    public String getBuilding() {
        return "";
    }

    public String getNeighborhood() {
        return "";
    }

    public String getTownship() {
        return region.getStreet();
    }

    public String getFormatAddress() {
        return region.getAddress();
    }

    public String getAdCode() {
        return region.getAdCode();
    }

    public String getDistrict() {
        return region.getDistrict();
    }

    public List<BusinessArea> getBusinessAreas() {
        return Collections.singletonList(new BusinessArea(region.getStreet()));
    }

    public String getCityCode() {
        return region.getCityCode();
    }

    public String getCity() {
        return region.getCity();
    }

    public String getProvince() {
        return region.getProvince();
    }

    public List<PoiItem> getPois() {
        return Collections.singletonList(poi);
    }
}
