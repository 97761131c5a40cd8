/*
 * Converts AMap location fixes and reverse-geocode results into PoiItem objects for the map search
 * library. Each method builds the item from coordinates, a display name and the address, then
 * fills in as much region data as its source offers, logs the item at error level and returns it.
 * A null source, or any exception while reading it, yields null, so callers must handle a missing
 * item. The three location methods differ only in the name they choose and how many region fields
 * they copy.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;

public class PoiConverter {
    /**
     * Builds the fullest item from a location fix, copying the area code, district, street, city
     * code, city and province as well as the coordinates.
     */
    public static PoiItem fromLocationDetailed(AMapLocation aLocation) {
        if (aLocation != null) {
            try {

                // The name falls back from description to POI name to street, and finally to a
                // fixed placeholder when all three are empty.
                String poiName = aLocation.getDescription(); //(就传入description)
                if (TextUtils.isEmpty(poiName)) {
                    poiName = aLocation.getPoiName(); //(传入POI)
                }
                if (TextUtils.isEmpty(poiName)) {
                    poiName = aLocation.getStreet(); //（传入街道）
                }
                if (TextUtils.isEmpty(poiName)) {
                    poiName = "[位置]";
                }

                // The building id is passed as the item id, followed by the coordinates, the
                // chosen name and the full address.
                PoiItem poiItem = new PoiItem(aLocation.getBuildingId(),
                        new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude()),
                        poiName, aLocation.getAddress());

                poiItem.setAdCode(aLocation.getAdCode());
                poiItem.setAdName(aLocation.getDistrict());
                poiItem.setBusinessArea(aLocation.getStreet()); //大致是街道
                poiItem.setCityCode(aLocation.getCityCode());
                poiItem.setCityName(aLocation.getCity());
                poiItem.setProvinceName(aLocation.getProvince());

                Log.e("New", "poiItem changeToPoiItem AMapLocation:" + poiItem.toString());
                return poiItem;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Names the item after the city and copies only the city and province, leaving codes, district
     * and business area unset.
     */
    public static PoiItem fromLocationWithCity(AMapLocation aLocation) {
        if (aLocation != null) {
            try {

                String poiName = aLocation.getCity();
                PoiItem poiItem = new PoiItem(aLocation.getBuildingId(),
                        new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude()),
                        poiName, aLocation.getAddress());

                poiItem.setCityName(aLocation.getCity());
                poiItem.setProvinceName(aLocation.getProvince());

                Log.e("New", "poiItem changeToPoiItem AMapLocation:" + poiItem.toString());
                return poiItem;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static PoiItem fromLocation(AMapLocation aLocation) {
        if (aLocation != null) {
            try {

                // Uses a fixed placeholder name instead of any place name and copies no region
                // fields.
                String poiName =  "不显示位置";
                PoiItem poiItem = new PoiItem(aLocation.getBuildingId(),
                        new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude()),
                        poiName, aLocation.getAddress());

                Log.e("New", "poiItem changeToPoiItem AMapLocation:" + poiItem.toString());
                return poiItem;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds an item from a reverse-geocode result, taking its coordinates from the queried point
     * rather than from a matched place.
     */
    public static PoiItem fromRegeocode(RegeocodeResult regeocodeResult) {
        if (regeocodeResult != null) {
            try {
                // The name falls back from building to neighborhood to township, then to the same
                // placeholder used for location fixes.
                String poiName = regeocodeResult.getRegeocodeAddress().getBuilding();
                if (TextUtils.isEmpty(poiName)) {
                    poiName = regeocodeResult.getRegeocodeAddress().getNeighborhood(); // 小区
                }
                if (TextUtils.isEmpty(poiName)) {
                    poiName = regeocodeResult.getRegeocodeAddress().getTownship();
                }
                if (TextUtils.isEmpty(poiName)) {
                    poiName = "[位置]";
                }

                // The raw building name, which may be empty, becomes the item id even when the
                // display name came from a fallback.
                PoiItem poiItem = new PoiItem(regeocodeResult.getRegeocodeAddress().getBuilding(),
                        regeocodeResult.getRegeocodeQuery().getPoint(),
                        poiName, regeocodeResult.getRegeocodeAddress().getFormatAddress());

                poiItem.setAdCode(regeocodeResult.getRegeocodeAddress().getAdCode());
                poiItem.setAdName(regeocodeResult.getRegeocodeAddress().getDistrict());
                // The first business area is used when there is one; otherwise it is left unset.
                if (regeocodeResult.getRegeocodeAddress().getBusinessAreas() != null
                        && !regeocodeResult.getRegeocodeAddress().getBusinessAreas().isEmpty()) {
                    poiItem.setBusinessArea(regeocodeResult.getRegeocodeAddress().getBusinessAreas().get(0).getName());
                }
                poiItem.setCityCode(regeocodeResult.getRegeocodeAddress().getCityCode());
                poiItem.setCityName(regeocodeResult.getRegeocodeAddress().getCity());
                poiItem.setProvinceName(regeocodeResult.getRegeocodeAddress().getProvince());

                Log.e("New", "poiItem changeToPoiItem:" + poiItem.toString());
                return poiItem;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
