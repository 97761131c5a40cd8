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
        // the session and the preference caches are static: start each test signed out
        UserSession.getInstance().setUserInfo(new UserInfo());
        UserSession.getInstance().setLoginToken("");
        UserSession.getInstance().setLoginUid("");
        UserSession.getInstance().setLoginState(0);
        app.util.SpUtil.clear();
        AppServer server = AppServer.start();
        ApiClient.setBaseUrl(server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (calls come back from OkHttp's threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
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
        step.registerStatus = 3;
        value(app.data.user.UserApiCalls.userRegMsg(step));
        step = new app.data.user.PerfectBean();
        step.registerStatus = 4;
        step.headImg = "head.png";
        ExtraInfo extra = JsonUtils.fromJson((String) value(app.data.user.UserApiCalls.userRegMsg(step)).data, ExtraInfo.class);
        UserSession.getInstance().setLoginState(extra.registerStatus);
        UserInfo info = JsonUtils.fromJson((String) value(app.net.ApiClient.getFullRetrofit()
                .create(app.data.user.UserApi.class).getUserMsg()).data, UserInfo.class);
        UserSession.getInstance().setUserInfo(info);
        app.util.SpUtil.put("USERINFO_KEY", JsonUtils.toJson(info));
        app.util.SpUtil.put("GENDER_KEY", gender);
        return info;
    }

}
