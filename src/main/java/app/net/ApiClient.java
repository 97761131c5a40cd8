/*
 * Builds and caches the app's HTTP stack: one shared OkHttpClient and three Retrofit instances,
 * each built lazily on first use and pointed at the address from getBaseUrl. The getters fill the
 * static httpClient only while it is still null. Whichever getter runs first therefore decides
 * whether the shared client is the logging one from createApiClient or the one without logging
 * from createPlainClient, and every Retrofit built later reuses it. setBaseUrl drops the cached
 * Retrofits so the next getter rebuilds them for the new address, while the client is kept.
 * isServerPage compares a page address with the same server host.
 */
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

import okhttp3.HttpUrl;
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
    /**
     * The three cached Retrofits stay null until their getter first runs, and become null again
     * after setBaseUrl.
     */
    public static Retrofit plainRetrofit;
    public static Retrofit liveRetrofit;
    public static Retrofit fullRetrofit;
    /**
     * Shared by every Retrofit built here; it is set by the first getter that finds it null, or by
     * createApiClient, which replaces it on each call.
     */
    public static OkHttpClient httpClient;
    /** The server's address; read from the base_url setting at first use unless set before. */
    public static String baseUrl;

    /**
     * A Retrofit keeps the base URL it was built with, so all three are cleared and the next
     * getter call rebuilds them with url; the OkHttpClient holds no address and is kept.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        plainRetrofit = null;
        liveRetrofit = null;
        fullRetrofit = null;
    }

    /**
     * The base_url resource is read only while no address has been set, so a value given to
     * setBaseUrl wins over the resource.
     */
    public static String getBaseUrl() {
        if (baseUrl == null) {
            baseUrl = MainApplication.getAppContext().getString(R.string.base_url);
        }
        return baseUrl;
    }

    /** True for an http or https address on the server's own host, the only pages given the user's token. */
    public static boolean isServerPage(String url) {
        // HttpUrl.parse returns null for anything that is not a well-formed http or https address,
        // which makes such a page false. Only hosts are compared, so a page on the same host with
        // another scheme or port counts, while a subdomain of the host does not.
        HttpUrl page = url == null ? null : HttpUrl.parse(url);
        HttpUrl server = HttpUrl.parse(getBaseUrl());
        return page != null && server != null && page.host().equals(server.host());
    }

    /**
     * Builds the logging client and also stores it in httpClient, replacing any client already
     * there; Retrofits built before keep the client they were given.
     */
    public static OkHttpClient createApiClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // A log line starting with data:, in any letter case, is written as data: ***
                // instead of its content.
                if (message != null && message.regionMatches(true, 0, "data:", 0, 5)) {
                    Log.d("New", "data: ***");
                    return;
                }
                Log.d("New", message + "");
            }
        });
        // Application interceptors run in the order they are added, so the logging one sees each
        // request before CipherInterceptor and each response after it.
        Interceptor cipherInterceptor = new CipherInterceptor();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(loggingInterceptor);
        //添加拦截器
        builder.addInterceptor(cipherInterceptor);
        // The same 30 seconds applies to connect, read and write.
        long time_out = 30;
        builder.connectTimeout(time_out, TimeUnit.SECONDS);
        builder.readTimeout(time_out, TimeUnit.SECONDS);
        builder.writeTimeout(time_out, TimeUnit.SECONDS);

        OkHttpClient httpClient = builder.build();
        // Setting the level after build() still applies, because the built client holds this same
        // interceptor object; BODY logs the headers and bodies of every call.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        ApiClient.httpClient = httpClient;
        return httpClient;

    }

    /**
     * Uses the same cipher interceptor and timeouts as createApiClient but adds no logging, and it
     * does not store the client in httpClient; getPlainRetrofit does that itself.
     */
    public static OkHttpClient createPlainClient() {
       OkHttpClient.Builder builder=new OkHttpClient.Builder();
       builder.addInterceptor(new CipherInterceptor());
        final long time_out=30;
        builder.connectTimeout(time_out, TimeUnit.SECONDS);
        builder.readTimeout(time_out, TimeUnit.SECONDS);
        builder.writeTimeout(time_out, TimeUnit.SECONDS);

       return  builder.build();
    }

    /**
     * Adds no LiveData call adapter, so service methods used through this Retrofit can't return
     * LiveData types.
     */
    public static Retrofit getPlainRetrofit() {
        if (httpClient == null) {
            httpClient = createPlainClient();
        }

        if (plainRetrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(getBaseUrl());
            builder.client(httpClient);
            // Retrofit asks converter factories in the order they were added and uses the first
            // that returns a converter, so JsonConverterFactory gets the first chance and Gson
            // takes what it declines.
            builder.addConverterFactory(JsonConverterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create());
            plainRetrofit = builder.build();
        }
        return plainRetrofit;
    }




    /**
     * Same setup as getLiveRetrofit, plus PlainTextConverterFactory at the end of the converter
     * list.
     */
    public static Retrofit getFullRetrofit(){
        if (httpClient == null) {
            httpClient = createApiClient();
        }
        if (fullRetrofit==null){
            Retrofit.Builder builder=new Retrofit.Builder();
            builder.baseUrl(getBaseUrl());
            builder.client(httpClient);
            // Scalars comes first, so String and primitive bodies are converted as plain text
            // before the JSON converters see them.
            builder.addConverterFactory(ScalarsConverterFactory.create());
            builder.addConverterFactory(JsonConverterFactory.create());
            builder.addCallAdapterFactory(LiveDataCallAdapterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addConverterFactory(PlainTextConverterFactory.create());
            fullRetrofit=builder.build();
        }
        return fullRetrofit;
    }


    /**
     * The LiveData adapter lets service methods return LiveData of Response, ResponseList, String,
     * ResponseString or ResponseWrapper.
     */
    public static Retrofit getLiveRetrofit() {
        if (httpClient == null) {
            httpClient = createApiClient();
        }
        if (liveRetrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(getBaseUrl());
            builder.client(httpClient);
            builder.addConverterFactory(ScalarsConverterFactory.create());
            builder.addConverterFactory(JsonConverterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addCallAdapterFactory(LiveDataCallAdapterFactory.create());
            liveRetrofit = builder.build();
        }
        return liveRetrofit;
    }






}
