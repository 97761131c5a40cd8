/*
 * Receives the intent WeChat sends back after a login request and lets the SDK dispatch it to
 * onReq or onResp on this activity. A successful authorisation response starts the phone-binding
 * screen with the response's openId. Both callbacks finish the activity.
 */
package com.milavia.yehou.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.milavia.yehou.login.ui.BindWechatActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback for login: an authorised user goes on to bind a phone.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the intent and calls onReq or onResp on this activity. The final
        // true asks the SDK to check the calling app's signature.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an auth response carrying ERR_OK goes on to binding. A cancelled or denied login,
        // or any other response type, just closes the activity.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            BindWechatActivity.launch(this, resp.openId, null);
        }
        finish();
    }
}
