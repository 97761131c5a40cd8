/*
 * Android application entry point that stores a static application context, fixes the app to light
 * theme and starts a remote config check on launch. It starts the third-party SDKs (map, instant
 * messaging with vendor push, device-ID lookup, phone verification, liveness check, analytics)
 * only once the user's stored consent is found. A video caching proxy is built on first request
 * and then kept on the application object for reuse.
 */
package com.milavia.yehou;

import android.content.Context;
import android.util.Log;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.security.realidentity.RPVerify;
import com.danikula.videocache.HttpProxyCacheServer;
import com.amap.api.maps.MapsInitializer;
import com.heytap.msp.push.HeytapPushManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.push.EMPushConfig;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.PushListener;
import com.hyphenate.util.EMLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.config.ConfigManager;
import app.config.UserSession;
import app.ui.widget.OaidHelper;
import app.util.UserPrefs;
import lib.extra.sdk.core.SdkInitializer;

import java.lang.reflect.Method;

public class MainApplication extends Application {

    /**
     * Assigned in onCreate, so it is null before the application has been created.
     */
    public static Context appContext;
    /**
     * Stays null until the first getLoader call builds it.
     */
    public HttpProxyCacheServer loader = null;

    public static HttpProxyCacheServer getLoader(Context context) {
        // Requires the application context to be a MainApplication, otherwise the cast throws; one
        // proxy is then shared by all callers.
        MainApplication application = (MainApplication) context.getApplicationContext();
        if (application.loader == null) {
            application.loader = application.buildLoader();
        }
        return application.loader;
    }

    public static void initSdks(Context context) {
        try {
            // Loaded before the OAID request below; a missing library is logged and startup
            // continues.
            System.loadLibrary("msaoaidsec");
        } catch (UnsatisfiedLinkError e) {
            // the OAID library is not on this device: the OAID stays unknown
            Log.e("New", "msaoaidsec: " + e.getMessage());
        }

        // 高德地图合规弹窗
        MapsInitializer.updatePrivacyShow(context, true, true);
        // Privacy display and consent are passed to the map SDK before any map use.
        MapsInitializer.updatePrivacyAgree(context, true);

        //1、创建EMOptions对象
        EMOptions options = new EMOptions();
        //默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        //设置是否自动接收附件
        options.setAutoTransferMessageAttachments(true);
        //设置是否自动下载附件类消息的缩略图等
        options.setAutoDownloadThumbnail(true);
        //1.2 配置厂商推送
        EMPushConfig.Builder builder = new EMPushConfig.Builder(context);
        // Vendor push channels must be set on the builder before it is built into the options that
        // init consumes.
        builder.enableVivoPush()
                .enableMiPush("", "")
                .enableOppoPush("", "")
                .enableHWPush();
        options.setPushConfig(builder.build());
        // The callback may fire later, writing the OAID into the shared session's device info
        // whenever it arrives.
        new OaidHelper(new OaidHelper.OaidCallback() {
            @Override
            public void onOaid(String oaid) {
                //这里拿到oaid
                UserSession.getInstance().getDeviceInfo().setOaid(oaid);
            }
        }).request(context);
        // Init uses the options built above, so any option change must come before this call; push
        // setup follows it.
        EMClient.getInstance().init(context, options);
        initPush(context);
        EMClient.getInstance().setDebugMode(true);

        SdkInitializer.init(context);

        JPushInterface.init(context);
        JVerificationInterface.setDebugMode(true);
        // The result callback only logs the code and content; startup does not wait on it.
        JVerificationInterface.init(context, new cn.jiguang.verifysdk.api.RequestCallback<String>() {
            @Override
            public void onResult(int code, String content) {
                Log.e("New", "code:" + code + "result:" + content);
            }
        });
        // 初始化活体检测
        RPVerify.init(context);

        // Uses the static context rather than the parameter; onCreate sets it before calling
        // initSdks.
        initAnalytics(MainApplication.getAppContext());

        // 通过反射调用 setControlWifiSwitch(false)
        try {
            // Any failure in lookup, access or invocation is caught as Throwable and printed, so a
            // missing method does not stop startup.
            Method method = JVerificationInterface.class.getDeclaredMethod("setControlWifiSwitch", boolean.class);
            method.setAccessible(true);
            method.invoke(JVerificationInterface.class, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void initPush(Context context) {
        // 初始化消息推送
        // init EMPush
        if (EaseIM.getInstance().isMainProcess(context)) {
            HeytapPushManager.init(context, true);

            EMPushHelper.getInstance().setPushListener(new PushListener() {
                @Override
                public boolean isSupportPush(EMPushType pushType, EMPushConfig pushConfig) {
                    Log.e("New", "Push client isSupportPush: " + pushType + " - " + pushConfig);
                    // Logs the query, then keeps the default decision.
                    return super.isSupportPush(pushType, pushConfig);
                }

                @Override
                public void onError(EMPushType pushType, long errorCode) {
                    EMLog.e("PushClient", "Push client occur a error: " + pushType + " - " + errorCode);
                    // The error goes to both the SDK log and Logcat.
                    Log.e("New", "Push client occur a error: " + pushType + " - " + errorCode);
                }
            });
        }
    }

    public static void initAnalytics(Context context) {
        UMConfigure.setLogEnabled(true);
        // Pre-initialisation only records configuration; it does not start reporting.
        UMConfigure.preInit(context, "", "vivo");
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Forces light mode whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ConfigManager.getInstance().checkOnline(getApplicationContext());
        // Without stored consent no SDK starts here; initSdks is public and static so it can be
        // run after consent is given.
        if (UserPrefs.isAgreed(appContext)) {
            initSdks(appContext);
        }
    }


    public final HttpProxyCacheServer buildLoader() {
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(this);
        // The cache keeps at most 20 files.
        builder.maxCacheFilesCount(20);
        return builder.build();
    }

    public static Context getAppContext() {
        return appContext;
    }

}
