package com.milavia.yehou.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.milavia.yehou.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.base.ui.BaseActivity;
import app.login.fragment.LoginFragment;
import app.util.AppInstallChecker;

/**
 * Hosts the login screens in fragment_container and starts the WeChat authorisation that they ask
 * for with the "wechat_login" result; WXEntryActivity takes the answer on to BindWechatActivity.
 */
public class LoginActivity extends BaseActivity {

    /**
     * clearTask: start as the only screen of a new task.
     */
    public static void startLogin(Context context, boolean clearTask) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (clearTask || !(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | (clearTask ? Intent.FLAG_ACTIVITY_CLEAR_TASK : 0));
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportFragmentManager().setFragmentResultListener("wechat_login", this, (key, result) -> {
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            if (AppInstallChecker.isWeChatInstalled(api)) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                api.sendReq(req);
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new LoginFragment(), "fragment_login_home")
                    .commit();
        }
    }
}
