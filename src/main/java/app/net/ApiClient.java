package app.net;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.config.UserSession;
import app.model.LocationInfo;
import app.net.json.JsonConverterFactory;
import app.util.Base64Util;
import app.util.CodeTables;
import app.util.DateUtils;
import app.util.SpUtil;
import app.util.SystemInfo;

import i.b0;
import i.d0;
import i.w;
import i.z;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import m.u;

public class ApiClient {
    public static u plainRetrofit;
    public static u liveRetrofit;
    public static z httpClient;

    public static z createApiClient() {
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor(new LoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (message != null && message.regionMatches(true, 0, "data:", 0, 5)) {
                    Log.d("New", "data: ***");
                    return;
                }
                Log.d("New", message + "");
            }
        });
        LocationInfo settings = UserSession.getInstance().getSettings();
        w cipherInterceptor = new w() {
            @Override
            public d0 intercept(a chain) throws IOException {
                String oaid = UserSession.getInstance().getDeviceInfo().getOaid();
                b0.a builder;
                if (TextUtils.isEmpty(oaid)) {
                    oaid = "";
                }
                e.a.a.e_2 json = new e.a.a.e_2();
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
                    json.put("cityId", SystemInfo.findKeyByValue(CodeTables.cityNames, settings.getAddress()));
                    json.put("province", settings.getProvince());
                    json.put("gender", SpUtil.getInt("GENDER_KEY"));
                    json.put("uid", UserSession.getInstance().getLoginUid());
                    json.put("token", UserSession.getInstance().getLoginToken());
                    json.put("age", DateUtils.getAge(DateUtils.parseDate(UserSession.getInstance().getUserInfo().getBirthday(), "yyyy-MM-dd")));

                }catch (Exception e){

                }
                String sdata = Base64Util.encodeBase64(json.a());
                builder = chain.T().g();
                builder.b("data", sdata);
                b0 request = builder.a();
                return chain.a(request);

            }
        };
        z.a oba = new z.a();
        oba.a(loggingInterceptor);
        //添加拦截器
        oba.a(cipherInterceptor);
        long time_out = 30;
        oba.a(time_out, TimeUnit.SECONDS);
        oba.b(time_out, TimeUnit.SECONDS);
        oba.c(time_out, TimeUnit.SECONDS);

        z httpClient = oba.a();
        loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
        ApiClient.httpClient = httpClient;
        return httpClient;

    }

    public static z createPlainClient() {
       z.a oba=new z.a();
       oba.a(new CipherInterceptor());
       oba.a(new HeaderInterceptor());
        final long time_out=30;
        oba.a(time_out, TimeUnit.SECONDS);
        oba.b(time_out, TimeUnit.SECONDS);
        oba.c(time_out, TimeUnit.SECONDS);

       return  oba.a();
    }

    public static u getPlainRetrofit() {
        if (httpClient == null) {
            httpClient = createPlainClient();
        }

        if (plainRetrofit == null) {
            u.b b = new u.b();
            b.a("");
            b.a(httpClient);
            b.a(JsonConverterFactory.create());
            b.a(m.z.a.a.a());
            plainRetrofit = b.a();
        }
        return plainRetrofit;
    }




    public static u getFullRetrofit(){
        if (httpClient == null) {
            httpClient = createApiClient();
        }
        if (liveRetrofit==null){
            u.b b=new u.b();
            b.a("");
            b.a(httpClient);
            b.a(m.z.b.k_2.a());
            b.a(JsonConverterFactory.create());
            b.a(LiveDataCallAdapterFactory.create());
            b.a(m.z.a.a.a());
            b.a(PlainTextConverterFactory.create());
            liveRetrofit=b.a();
        }
        return liveRetrofit;
    }


    public static u getLiveRetrofit() {
        if (httpClient == null) {
            httpClient = createApiClient();
        }
        if (liveRetrofit == null) {
            u.b b = new u.b();
            b.a("");
            b.a(httpClient);
            b.a(m.z.b.k_2.a());
            b.a(JsonConverterFactory.create());
            b.a(m.z.a.a.a());
            b.a(LiveDataCallAdapterFactory.create());
            liveRetrofit = b.a();
        }
        return liveRetrofit;
    }






}
