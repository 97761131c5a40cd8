/*
 * Each call builds a new AMap client that asks for a single fix. The listener stops and destroys
 * the client on its first callback, then posts one LocationInfo. Coordinates, city, province and
 * ad code are filled only when the error code is 0. If building or starting the client throws, a
 * blank LocationInfo is posted instead. getLocation just calls requestLocation, so every call
 * starts a new request.
 */
package app.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.milavia.yehou.MainApplication;

import app.model.LocationInfo;

/**
 * One location fix from AMap. The LiveData gets a single LocationInfo: locate is true with the
 * place on success, false when no fix came.
 */
public class LocationRepository {

    public LiveData<LocationInfo> requestLocation() {
        final MutableLiveData<LocationInfo> result = new MutableLiveData<>();
        try {
            final AMapLocationClient client = new AMapLocationClient(MainApplication.getAppContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            client.setLocationOption(option);
            client.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    // The client is released inside its own callback, so each client lasts only
                    // until its first answer.
                    client.stopLocation();
                    client.onDestroy();
                    LocationInfo info = new LocationInfo();
                    // Only error code 0 counts as a fix. For any other code, or a null location,
                    // the new LocationInfo is posted as it was built.
                    if (location != null && location.getErrorCode() == 0) {
                        info.locate = true;
                        info.latitude = location.getLatitude();
                        info.longitude = location.getLongitude();
                        info.address = location.getCity();
                        info.province = location.getProvince();
                        try {
                            // The ad code comes as text. For example, "110105" becomes 110105. A
                            // null or non-numeric code makes parseInt throw, and the code is
                            // stored as 0.
                            info.adCode = Integer.parseInt(location.getAdCode());
                        } catch (NumberFormatException e) {
                            info.adCode = 0;
                        }
                    }
                    // postValue is used because the listener may not run on the main thread.
                    result.postValue(info);
                }
            });
            client.startLocation();
        } catch (Exception e) {
            // Posting a value here means observers still get an answer when the client could not
            // be created or started.
            result.postValue(new LocationInfo());
        }
        return result;
    }

    public LiveData<LocationInfo> getLocation() {
        return requestLocation();
    }
}
