/*
 * Keeps one lazily created manager that logs in to the messaging service, reschedules login
 * through a Handler, and sends video messages. login stores the credentials, and its callback
 * resets or raises retryCount and always queues message 2003. When that message fires, retryLogin
 * runs login again with the stored credentials, but at most once per 15 seconds. logout clears the
 * credentials and every queued retry, and sending while logged out starts a retry instead of
 * sending.
 */
package app.chat;

import android.os.Handler;
import android.os.Message;

import com.netease.nimlib.sdk.auth.LoginInfo;

import app.stats.im.Callback;
import app.stats.im.LoginState;
import app.stats.im.NimSdk;
import app.stats.im.auth.LoginActivity2;
import app.stats.im.auth.LoginCallbackInfo;
import app.stats.im.msg.VideoMessageSender;
import app.stats.im.msg.model.ChatMessage;
import app.util.JsonUtils;
import app.util.LogUtils2;

/**
 * 消息管理类-单例模式
 */
public class NimManager {

    /**
     * Filled lazily by getInstance.
     */
    public static NimManager instance;
    public PushConfig pushConfig;
    /**
     * Read through isEnablePush2 when push settings are built for an outgoing message.
     */
    public boolean pushEnabled = true;
    public LoginInfo loginInfo;
    /**
     * Reset to 0 on a successful login and raised on each failure or exception; getRetryDelay uses
     * it to pick the delay.
     */
    public long retryCount; //登录重试次数
    public long lastRetryTime; //上次登录重试的时间
    public RetryHandler retryHandler;

    public static NimManager getInstance() {
        if (instance == null) {
            instance = new NimManager();
        }
        return instance;
    }

    public PushConfig getPushConfig() {
        return pushConfig;
    }

    /**
     * Each object is created and discarded; any effect comes from their constructors.
     */
    public NimManager() {
        new NimEventObserver();
        new NimMessageController();
        new BaseViewHolder();
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * making the first call.
     */
    public RetryHandler getRetryHandler() {
        if (retryHandler == null) {
            retryHandler = new RetryHandler();
        }
        return retryHandler;
    }

    /**
     * Example: retryCount 4 gives 3000 ms, 15 gives 5000 ms, and 20 or more gives 10000 ms.
     */
    public int getRetryDelay() {
        if (retryCount < 10) {
            return 3 * 1000;
        } else if (retryCount >= 10 && retryCount < 20) {
            return 5 * 1000;
        } else {
            return 10 * 1000;
        }
    }

    public static class RetryHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // 2003 is the one message this handler acts on; scheduleRetry queues it and logout
            // clears it.
            if (msg.what == 2003) {
                getInstance().retryLogin();
            }
        }
    }

    /**
     * 判断是否已经登录
     */
    public boolean isLogined() {
        return NimSdk.getLoginState() == LoginState.LOGINED ? true : false;
    }

    public boolean isEnablePush2() {
        LogUtils2.d("NimMessage", "isEnablePush()-enablePush = " + pushEnabled);
        return pushEnabled;
    }

    /**
     * Removing the pending 2003 first keeps at most one retry queued, and each call restarts the
     * delay.
     */
    public void scheduleRetry() {
        getRetryHandler().removeMessages(2003);
        getRetryHandler().sendEmptyMessageDelayed(2003, getRetryDelay());
    }

    public void logout() {
        LogUtils2.i("NimMessage", "NIM Logout...");
        this.loginInfo = null;
        // Nulling loginInfo and clearing all queued messages means a pending retry cannot log in
        // again after logout.
        getRetryHandler().removeCallbacksAndMessages(null);
        NimSdk.getService(LoginActivity2.class).logout();
    }

    public void retryLogin() {
        long current = System.currentTimeMillis();
        // At most one retry runs per 15 s. A call inside that window is deferred with
        // scheduleRetry. For example, a timer firing 3 s after a retry is queued again here.
        if (current - lastRetryTime >= 15 * 1000) {
            lastRetryTime = current;
        } else {
            scheduleRetry();
            return;
        }
        // Uses the stored credentials; after logout they are null and login returns at its null
        // check.
        login(loginInfo, true);
        LogUtils2.i("NimMessage", "Nim Retry Login...");
    }

    /**
     * This path neither stores credentials nor schedules retries; the result only goes to
     * callbackInfo. callbackInfo must be non-null, because the LoginInfo is built from it before
     * the call.
     */
    public void loginWithCallback(final LoginCallbackInfo callbackInfo) {
        NimSdk.getService(LoginActivity2.class).login(new Callback<Void>() {
            @Override
            public void onSuccess(Void param) {
                //登录成功，通知回调
                if (callbackInfo != null) {
                    callbackInfo.onSuccess(param);
                }
            }

            @Override
            public void onFailed(int code) {
                //登录失败，通知回调
                if (callbackInfo != null) {
                    callbackInfo.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callbackInfo != null) {
                    callbackInfo.onException(exception);
                }
            }
        }, new LoginInfo(callbackInfo.getUserId(),
                callbackInfo.getToken(), callbackInfo.getAppid()));
    }

    /**
     * 登录
     */
    public void login(LoginInfo loginInfo, final boolean isRetry) {
        if (loginInfo == null) {
            LogUtils2.d("NimMessage", "LoginInfo is null");
            return;
        }

        // When already logged in, nothing is sent and the stored credentials stay as they were.
        if (!isLogined()) {
            LogUtils2.i("NimMessage", "Login Start...");
            this.loginInfo = loginInfo;
            NimSdk.getService(LoginActivity2.class).login(new LoginCallback() {
                @Override
                public void onSuccess(Void param) {
                    //登录成功
                    retryCount = 0;
                    // Success also queues a retry. After the delay, retryLogin calls login, which
                    // stops at the isLogined check while the session is still up.
                    scheduleRetry();
                }

                @Override
                public void onFailed(int code) {
                    //登录失败，稍后重试
                    retryCount++;
                    scheduleRetry();
                }

                @Override
                public void onException(Throwable exception) {
                    retryCount++;
                    scheduleRetry();
                }
            }, loginInfo);

        } else {
            LogUtils2.v("NimMessage", "HasLogin = true " + loginInfo.a());
        }
    }

    /**
     * 发送消息
     */
    public void sendVideoMessage(ChatMessage imMessage) {
        // A logged-out send is not queued: this message is not sent, and only a login retry
        // starts.
        if (isLogined()) {
            LogUtils2.d("NimMessage", "sendVideoMessage-message = " + JsonUtils.toJson(imMessage));


            NimSdk.getService(VideoMessageSender.class).sendMessage(imMessage, true);
        } else {
            retryLogin();
        }
    }
}
