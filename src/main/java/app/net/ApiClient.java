package app.net;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.milavia.yehou.MainApplication;
import com.milavia.yehou.R;

import app.config.UserSession;
import app.model.LocationInfo;
import app.net.json.JsonConverterFactory;
import app.util.Base64Util;
import app.util.CodeTables;
import app.util.DateUtils;
import app.util.SpUtil;
import app.util.SystemInfo;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    public static Retrofit plainRetrofit;
    public static Retrofit liveRetrofit;
    public static Retrofit fullRetrofit;
    public static OkHttpClient httpClient;
    /** The server's address; read from the base_url setting at first use unless set before. */
    public static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
        plainRetrofit = null;
        liveRetrofit = null;
        fullRetrofit = null;
    }

    public static String getBaseUrl() {
        if (baseUrl == null) {
            baseUrl = MainApplication.getAppContext().getString(R.string.base_url);
        }
        return baseUrl;
    }

    public static OkHttpClient createApiClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (message != null && message.regionMatches(true, 0, "data:", 0, 5)) {
                    Log.d("New", "data: ***");
                    return;
                }
                Log.d("New", message + "");
            }
        });
        Interceptor cipherInterceptor = new CipherInterceptor();
        OkHttpClient.Builder oba = new OkHttpClient.Builder();
        oba.addInterceptor(loggingInterceptor);
        //添加拦截器
        oba.addInterceptor(cipherInterceptor);
        long time_out = 30;
        oba.connectTimeout(time_out, TimeUnit.SECONDS);
        oba.readTimeout(time_out, TimeUnit.SECONDS);
        oba.writeTimeout(time_out, TimeUnit.SECONDS);

        OkHttpClient httpClient = oba.build();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        ApiClient.httpClient = httpClient;
        return httpClient;

    }

    public static OkHttpClient createPlainClient() {
       OkHttpClient.Builder oba=new OkHttpClient.Builder();
       oba.addInterceptor(new CipherInterceptor());
        final long time_out=30;
        oba.connectTimeout(time_out, TimeUnit.SECONDS);
        oba.readTimeout(time_out, TimeUnit.SECONDS);
        oba.writeTimeout(time_out, TimeUnit.SECONDS);

       return  oba.build();
    }

    public static Retrofit getPlainRetrofit() {
        if (httpClient == null) {
            httpClient = createPlainClient();
        }

        if (plainRetrofit == null) {
            Retrofit.Builder b = new Retrofit.Builder();
            b.baseUrl(getBaseUrl());
            b.client(httpClient);
            b.addConverterFactory(JsonConverterFactory.create());
            b.addConverterFactory(GsonConverterFactory.create());
            plainRetrofit = b.build();
        }
        return plainRetrofit;
    }




    public static Retrofit getFullRetrofit(){
        if (httpClient == null) {
            httpClient = createApiClient();
        }
        if (fullRetrofit==null){
            Retrofit.Builder b=new Retrofit.Builder();
            b.baseUrl(getBaseUrl());
            b.client(httpClient);
            b.addConverterFactory(ScalarsConverterFactory.create());
            b.addConverterFactory(JsonConverterFactory.create());
            b.addCallAdapterFactory(LiveDataCallAdapterFactory.create());
            b.addConverterFactory(GsonConverterFactory.create());
            b.addConverterFactory(PlainTextConverterFactory.create());
            fullRetrofit=b.build();
        }
        return fullRetrofit;
    }


    public static Retrofit getLiveRetrofit() {
        if (httpClient == null) {
            httpClient = createApiClient();
        }
        if (liveRetrofit == null) {
            Retrofit.Builder b = new Retrofit.Builder();
            b.baseUrl(getBaseUrl());
            b.client(httpClient);
            b.addConverterFactory(ScalarsConverterFactory.create());
            b.addConverterFactory(JsonConverterFactory.create());
            b.addConverterFactory(GsonConverterFactory.create());
            b.addCallAdapterFactory(LiveDataCallAdapterFactory.create());
            liveRetrofit = b.build();
        }
        return liveRetrofit;
    }






}
