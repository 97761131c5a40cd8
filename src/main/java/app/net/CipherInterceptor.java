/*
 * For each outgoing request, builds a JSON object of client, place and login fields,
 * Base64-encodes its text and sets it as the "data" header. The request is then passed down the
 * chain, and the response is returned unchanged.
 */
package app.net;

import android.os.Build;
import android.text.TextUtils;

import app.config.UserSession;
import app.model.LocationInfo;
import app.util.Base64Util;
import app.util.CodeTables;
import app.util.DateUtils;
import app.util.SpUtil;
import app.util.SystemInfo;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Puts the "data" header (device, place and login of this user, Base64 of a JSON object) on every call.
 */
public class CipherInterceptor implements Interceptor {
    /**
     * Read once when the interceptor is built, so every request takes longitude, latitude, address
     * and province from this same settings object.
     */
    public LocationInfo settings = UserSession.getInstance().getSettings();

    @Override
    public Response intercept(Chain chain) throws IOException {
        String oaid = UserSession.getInstance().getDeviceInfo().getOaid();
        Request.Builder builder;
        // A missing oaid is sent as an empty string rather than left out or sent as null.
        if (TextUtils.isEmpty(oaid)) {
            oaid = "";
        }
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        // If any lookup here throws, the fields put before it stay and the rest are missing. The
        // request still goes out with that partial header.
        try {
            json.put("channel", "vivo");
            json.put("platform", "and");
            json.put("appVersion", "1.2.2");
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("", UserSession.getInstance().getDeviceInfo().getId());
            json.put("oaid", oaid);
            json.put("imei", UserSession.getInstance().getDeviceInfo().getImei());
            json.put("longitude", settings.getLongitude());
            json.put("latitude", settings.getLatitude());
            json.put("cityValue", settings.getAddress());
            // cityId is the key whose value in the city table matches the address text.
            json.put("cityId", SystemInfo.findKeyByValue(CodeTables.cityNames, settings.getAddress()));
            json.put("province", settings.getProvince());
            json.put("gender", SpUtil.getInt("GENDER_KEY"));
            json.put("uid", UserSession.getInstance().getLoginUid());
            json.put("token", UserSession.getInstance().getLoginToken());
            json.put("age", DateUtils.getAge(DateUtils.parseDate(UserSession.getInstance().getUserInfo().getBirthday(), "yyyy-MM-dd")));

        }catch (Exception e){

        }
        String sdata = Base64Util.encodeBase64(json.toJSONString());
        builder = chain.request().newBuilder();
        // header() replaces any "data" header already on the request instead of adding a second
        // one.
        builder.header("data", sdata);
        Request request = builder.build();
        return chain.proceed(request);

    }
}
