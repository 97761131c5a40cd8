/*
 * Receives the intent WeChat sends back after a payment and lets the SDK dispatch it to onReq or
 * onResp. Any PayResp, whatever its error code, is posted on the RxBus under the tag
 * EVENT_WXPAY_RESULT so subscribers of that tag learn the outcome. Both callbacks then finish the
 * activity.
 */
package com.milavia.yehou.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.hwangjr.rxbus.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback for payment: the result goes to PayHelper as EVENT_WXPAY_RESULT.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp) {
            // The response is posted unfiltered, before finish(). Subscribers must read its
            // errCode themselves to tell success, cancel and failure apart.
            RxBus.get().post("EVENT_WXPAY_RESULT", (PayResp) resp);
        }
        finish();
    }
}
