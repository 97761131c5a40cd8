package com.milavia.yehou;

import static org.junit.Assert.assertNotNull;


import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.config.UserSession;
import app.model.ExtraInfo;
import app.model.UserInfo;
import app.net.ApiClient;
import app.util.JsonUtils;
import server.AppServer;

/**
 * Starts the server stand-in, points the app at it, and waits for the app's asynchronous answers.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static AppServer startServer() {
        // the app's stores are static and outlive a test: each test starts from a fresh install
        app.util.SpUtil.clear();
        app.util.SystemInfo.lastClickTime = 0;
        try { // FileProvider keeps the roots of the first test's app folders
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // calls left open by the last test's server must not hold this test's: a new HTTP client and IO threads
        ApiClient.httpClient = null;
        androidx.arch.core.executor.ArchTaskExecutor.getInstance().setDelegate(new androidx.arch.core.executor.DefaultTaskExecutor());
        UserSession.getInstance().setLoginToken(null);
        UserSession.getInstance().setLoginUid(null);
        UserSession.getInstance().setLoginState(0);
        UserSession.getInstance().setUserInfo(new UserInfo());
        AppServer server = AppServer.start();
        ApiClient.setBaseUrl(server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (calls come back from OkHttp's threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the view as a finger does: a touch down and up at the middle of its place on the screen, sent through its
     * window, so that a view with no size, out of sight or under another one doesn't get the tap.
     */
    public static void tap(android.view.View view) {
        touch(view, 0);
    }

    /** The same touch held past the long-press time before it is lifted. */
    public static void longPress(android.view.View view) {
        touch(view, android.view.ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void touch(android.view.View view, long held) {
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(shown)) throw new AssertionError("not on the screen: " + view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        android.view.View window = view.getRootView();
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
            if (held > 0 && action == android.view.MotionEvent.ACTION_DOWN) ShadowLooper.idleMainLooper(held, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Holds each of the app's calls that the test picks until the latch opens, as a slow network does. */
    public static void holdCalls(java.util.function.Predicate<okhttp3.Request> held, java.util.concurrent.CountDownLatch until) {
        intercept(chain -> {
            if (held.test(chain.request())) {
                try {
                    until.await();
                } catch (InterruptedException e) {
                    throw new java.io.InterruptedIOException();
                }
            }
            return chain.proceed(chain.request());
        });
    }

    /** Puts the interceptor on the client that the app builds, between its calls and the server. */
    public static void intercept(okhttp3.Interceptor interceptor) {
        ApiClient.httpClient = ApiClient.createApiClient().newBuilder().addInterceptor(interceptor).build();
        ApiClient.setBaseUrl(ApiClient.getBaseUrl());
    }

    /** The first value the LiveData delivers. */
    public static <T> T value(LiveData<T> data) {
        Object[] box = new Object[1];
        Observer<T> observer = v -> box[0] = v;
        data.observeForever(observer);
        await(() -> box[0] != null);
        data.removeObserver(observer);
        @SuppressWarnings("unchecked") T v = (T) box[0];
        return v;
    }

    /** Logs a phone in through the app's own calls and keeps the session as the login screen does. */
    public static ExtraInfo login(AppServer server, String phone) {
        assertNotNull(value(app.data.user.UserApiCalls.sendSms(phone, 1)));
        app.data.login.LoginRegReq req = new app.data.login.LoginRegReq();
        req.setTel(phone);
        req.setCode(server.smsCode(phone));
        req.setType(3);
        ExtraInfo extra = JsonUtils.fromJson((String) value(app.data.user.UserApiCalls.loginReg(req)).data, ExtraInfo.class);
        UserSession.getInstance().setLoginState(extra.registerStatus);
        UserSession.getInstance().setLoginToken(extra.token);
        UserSession.getInstance().setLoginUid(extra.uid);
        UserSession.getInstance().setUserInfo(extra.userInfoVo);
        return extra;
    }

    /** A user who has completed registration (status 5), logged in, with the profile in the session. */
    public static UserInfo registeredUser(AppServer server, String phone, int gender) {
        login(server, phone);
        app.data.user.PerfectBean step = new app.data.user.PerfectBean();
        step.nickName = "u" + phone.substring(7);
        step.gender = String.valueOf(gender);
        step.birthday = "1995-05-05";
        step.cityName = "未知"; // what the profile step sends without a chosen city
        step.registerStatus = 3;
        value(app.data.user.UserApiCalls.userRegMsg(step));
        step = new app.data.user.PerfectBean();
        step.registerStatus = 4;
        step.headImg = uploadedPhoto();
        ExtraInfo extra = JsonUtils.fromJson((String) value(app.data.user.UserApiCalls.userRegMsg(step)).data, ExtraInfo.class);
        UserSession.getInstance().setLoginState(extra.registerStatus);
        UserInfo info = JsonUtils.fromJson((String) value(app.net.ApiClient.getFullRetrofit()
                .create(app.data.user.UserApi.class).getUserMsg()).data, UserInfo.class);
        UserSession.getInstance().setUserInfo(info);
        app.util.SpUtil.put("USERINFO_KEY", JsonUtils.toJson(info));
        app.util.SpUtil.put("GENDER_KEY", gender);
        return info;
    }

    /** A photo sent up through the app's upload calls, as the avatar step sends it; answers its address. */
    public static String uploadedPhoto() {
        java.io.File photo = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        app.dynamic.viewmodel.DataViewModel api = new app.dynamic.viewmodel.DataViewModel();
        upload.model.FileInfo info = new upload.model.FileInfo();
        info.fileType = 1;
        info.mtype = 1;
        upload.model.UploadRes slot = JsonUtils.fromJson((String) value(api.getUploadFileInfo(info)).data, upload.model.UploadRes.class);
        value(api.uploadFile(new java.util.HashMap<>(), slot.uploadUrl, photo));
        return slot.finalUrl;
    }

    /** The signed-in user as the server now holds it (user/getUserMsg). */
    public static UserInfo serverUser() {
        return JsonUtils.fromJson((String) value(app.net.ApiClient.getFullRetrofit()
                .create(app.data.user.UserApi.class).getUserMsg()).data, UserInfo.class);
    }

    /** A dynamic with one photo in the first topic, released and paid in gold by the session's user (a man) through the app's own calls. */
    public static String dynamic(AppServer server, String content) {
        return dynamic(server, content, 1);
    }

    /** The same with the photo's type: 2 is view-once. */
    public static String dynamic(AppServer server, String content, int photoType) {
        UserInfo me = UserSession.getInstance().getUserInfo();
        server.setGold(me.getImuserId(), 100);
        app.model.PublishDynamicRequest req = new app.model.PublishDynamicRequest();
        req.content = content;
        req.payStatus = 1;
        app.model.DynamicImage image = new app.model.DynamicImage();
        image.imageUrl = server.baseUrl() + "files/gift1";
        image.imageType = 1;
        image.type = photoType;
        req.dynamicImageAddDtos = java.util.Collections.singletonList(image);
        app.dynamic.viewmodel.DataViewModel api = new app.dynamic.viewmodel.DataViewModel();
        req.topicList = JsonUtils.fromJsonList((String) value(api.getTopicList(new app.dynamic.viewmodel.TypeFilter())).data,
                app.net.bean.main.TopicInfo.class).subList(0, 1);
        String id = JsonUtils.fromJson((String) value(api.releaseDynamics(req)).data, app.model.PublishDynamicResult.class).dynamicsId;
        app.net.bean.main.GoldGift gift = new app.net.bean.main.GoldGift();
        gift.goldPricingType = 2;
        gift.dynamicsId = id;
        gift.toUserId = me.getImuserId();
        value(api.sendGoldOrder(gift));
        return id;
    }

}
