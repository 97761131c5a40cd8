/*
 * Login result callback whose three handlers do nothing; NimManager.login overrides all three.
 */
package app.chat;

import app.stats.im.Callback;

/**
 * 登录结果回调处理
 */
public class LoginCallback implements Callback<Void> {

    @Override
    public void onSuccess(Void param) {
    }

    @Override
    public void onFailed(int code) {
    }

    @Override
    public void onException(Throwable exception) {
    }
}
