// Stand-in for the AMap location SDK's AMapLocationClient: the device is not rebuilt; it reports the position set in system properties amap.* (defaults below).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    /**
     * The fix this device reports: amap.latitude, amap.longitude, amap.province, amap.city, amap.district,
     * amap.street, amap.adcode and amap.citycode; a non-zero amap.errorcode makes the fix fail with that code.
     */
    public static AMapLocation deviceFix() {
        int errorCode = Integer.parseInt(System.getProperty("amap.errorcode", "0"));
        return new AMapLocation(errorCode, errorCode == 0 ? "success" : "location failed",
                Double.parseDouble(System.getProperty("amap.latitude", "39.9042")),
                Double.parseDouble(System.getProperty("amap.longitude", "116.4074")),
                System.getProperty("amap.province", "北京市"),
                System.getProperty("amap.city", "北京市"),
                System.getProperty("amap.district", "东城区"),
                System.getProperty("amap.street", "东长安街"),
                System.getProperty("amap.adcode", "110101"),
                System.getProperty("amap.citycode", "010"));
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Delivers one fix to the listener on the main looper, unless stopped before. */
    public void startLocation() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(deviceFix());
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
