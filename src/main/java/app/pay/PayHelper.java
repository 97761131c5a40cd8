/*
 * Runs Alipay payments, WeChat payments and WeChat mini-program launches for an Activity, and
 * reports outcomes to a PayResultListener on the main thread. Callers pass a request to
 * postResult, which wraps it in a map keyed by the pay type and also uses that type as the message
 * code. The background "rechargeTask" handler unpacks the map and calls the matching method. An
 * Alipay payment finishes on that thread, while a WeChat payment finishes later, when a PayResp
 * arrives on RxBus under the EVENT_WXPAY_RESULT tag. The helper registers on RxBus before each
 * attempt and unregisters once a result is handled.
 */
package app.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.milavia.yehou.MainApplication;
import com.milavia.yehou.bean.PayResultRes;

import app.share.callback.PayResultListener;
import app.net.bean.main.WechatPayParams;
import app.util.AppInstallChecker;
import app.util.JsonUtils;
import app.util.LogUtils2;
import app.util.MessageDispatcher;

import java.util.HashMap;
import java.util.Map;

public class PayHelper {
    public String logTag = "PayHelper";
    public IWXAPI wxApi;
    public HandlerThread rechargeThread;
    public Handler rechargeHandler;
    /**
     * Tracks whether this object is subscribed on RxBus, so register and unregister can be called
     * repeatedly without subscribing twice or unsubscribing when not subscribed.
     */
    public boolean registered = false;
    public Activity activity;
    public PayResultListener callback;

    public PayHelper(Activity activity, PayResultListener callback) {
        this.activity = activity;
        this.callback = callback;
        // Each PayHelper starts its own background thread here, and the thread runs until release
        // is called.
        init();
    }

    public final void init() {
        initRechargeHandler();
    }

    public void release() {
        if(rechargeThread != null) {
            // quit discards any messages still waiting in the queue, so requests that have not yet
            // been handled are dropped.
            rechargeThread.quit();
            rechargeThread = null;
        }
        unregister();
    }

    public final IWXAPI getWxApi() {
        // The API is created and registered lazily on the first call; later calls reuse the cached
        // instance.
        if(wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(MainApplication.getAppContext(),
                    "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi;
    }

    public final void initRechargeHandler() {
        rechargeThread = new HandlerThread("rechargeTask");
        rechargeThread.start();

        rechargeHandler = new Handler(rechargeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.what selects the pay type, and the same number is the key in the map. For
                // example, postResult(2, params) sends what=2 with the map {2: params}, so
                // data.get(2) returns params.
                switch (msg.what) {
                    case 1:
                        HashMap<Integer, String> data1 = (HashMap<Integer, String>) msg.obj;
                        String payInfo1 = data1.get(1);
                        payAlipay(activity, payInfo1);
                        break;

                    case 2:
                        HashMap<Integer, WechatPayParams> data = (HashMap<Integer, WechatPayParams>) msg.obj;
                        WechatPayParams wxPayInfo = data.get(2);
                        payWeChat(wxPayInfo);
                        break;

                    case 3:
                        HashMap<Integer, String> data2 = (HashMap<Integer, String>) msg.obj;
                        String payInfo = data2.get(3);
                        launchMiniProgram(payInfo);
                        break;
                }
            }
        };
    }

    public final void launchMiniProgram(String payInfo) {
        register();
        wxApi = getWxApi();
        // If WeChat is not installed, the callback gets a failure with a null payload instead of a
        // launch.
        if(AppInstallChecker.isWeChatInstalled(wxApi)) {
            IWXAPI api = WXAPIFactory.createWXAPI(
                    MainApplication.getAppContext(), "YOUR_WECHAT_APP_ID");

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            req.path = "pages/directPay/directPay?action=epPay&payUrl=" + payInfo; // 拉起小程序页面的可带参路径
            req.miniprogramType = 0; // 可选打开 开发版，体验，正式版
            api.sendReq(req);
        } else {
            notifyResult(null, "未安装微信", false);
        }
    }

    public final void payAlipay(Activity activity, String orderInfo) {
        register();
        PayTask alipay = new PayTask(activity);
        // payV2 runs on the recharge thread and returns only when the Alipay flow ends, so the
        // result can be handled on the next lines.
        Map<String, String> result = alipay.payV2(orderInfo, true);
        AlipayResult payResult = new AlipayResult(result);
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // Only status "9000" reports success. Six other listed statuses report failure with
        // createResult(1) and their own message, and any other status reports failure with a null
        // payload.
        if (TextUtils.equals(resultStatus, "9000")) {
            notifyResult(createResult(1), "支付成功-" + resultInfo, true);
        } else if (TextUtils.equals(resultStatus, "8000")) {
            notifyResult(createResult(1), "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态", false);
        } else if (TextUtils.equals(resultStatus, "4000")) {
            notifyResult(createResult(1), "订单支付失败", false);
        } else if (TextUtils.equals(resultStatus, "5000")) {
            notifyResult(createResult(1), "重复请求", false);
        } else if (TextUtils.equals(resultStatus, "6001")) {
            notifyResult(createResult(1), "用户中途取消支付", false);
        } else if (TextUtils.equals(resultStatus, "6002")) {
            notifyResult(createResult(1), "网络连接出错", false);
        } else if (TextUtils.equals(resultStatus, "6004")) {
            notifyResult(createResult(1), "支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态", false);
        } else {
            notifyResult(null, "支付失败", false);
        }
        // This runs after every status branch, so each Alipay attempt leaves the helper
        // unsubscribed.
        unregister();
    }

    public final void payWeChat(WechatPayParams wxPayInfo) {
        LogUtils2.log(logTag, "wxPay()......bean = " + JsonUtils.toJson(wxPayInfo));
        register();
        // An empty appid is replaced with the configured app id before the request is built.
        if(TextUtils.isEmpty(wxPayInfo.appid)) {
            wxPayInfo.appid = "YOUR_WECHAT_APP_ID";
        }
        wxApi = getWxApi();
        if(!AppInstallChecker.isWeChatInstalled(wxApi)) {
            return;
        }
        PayReq req = new PayReq();
        req.appId = wxPayInfo.appid;
        req.partnerId = wxPayInfo.partnerid;
        req.prepayId = wxPayInfo.prepayid;
        req.nonceStr = wxPayInfo.noncestr;
        req.timeStamp = wxPayInfo.timestamp;
        req.packageValue = "Sign=WXPay";
        req.sign = wxPayInfo.sign;
        // The outcome arrives later in onWxPaySuccess, which the earlier register call makes
        // reachable.
        wxApi.sendReq(req);
    }

    /**
     * payType must be 1, 2 or 3 to be handled; other values are queued and then ignored by the
     * switch. data must be a String for 1 and 3 and a WechatPayParams for 2, or the cast in the
     * handler fails.
     */
    public void postResult(int payType, Object data) {
        HashMap map = new HashMap();
        map.put(payType, data);
        Message msg = rechargeHandler.obtainMessage(payType, map);
        rechargeHandler.sendMessage(msg);
    }

    public void register() {
        if(!registered) {
            RxBus.get().register(this);
            registered = true;
        }
    }

    public void unregister() {
        if(registered) {
            RxBus.get().unregister(this);
            registered = false;
        }
    }

    @Subscribe(tags = { @Tag("EVENT_WXPAY_RESULT")})
    public void onWxPaySuccess(PayResp result) {
        // Unregistering first means later EVENT_WXPAY_RESULT events reach this object only after
        // register is called again.
        unregister();

        LogUtils2.log(logTag, "onWxPaySuccess()......result = " + JsonUtils.toJson(result));
        // Only ERR_OK reports success; every code, including unknown ones, reports with
        // createResult(2).
        switch (result.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                notifyResult(createResult(2), "支付成功", true);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                notifyResult(createResult(2), "用户中途取消支付", false);
                break;
            case BaseResp.ErrCode.ERR_COMM:
                notifyResult(createResult(2), "支付异常", false);
                break;
            default:
                notifyResult(createResult(2), "支付失败", false);
        }
    }

    public final PayResultRes createResult(int resultCode) {
        // Result code 1 is used for Alipay outcomes and 2 for WeChat outcomes.
        return new PayResultRes(resultCode);
    }

    public final void notifyResult(final PayResultRes payResult,
                              final String result, final boolean success) {
        MessageDispatcher.postToMain(new Runnable() {
            @Override
            public void run() {
                // callback is read when the runnable runs on the main thread, not when it is
                // posted; if it is null, the result is dropped.
                if(callback != null) {
                    callback.onPayResult(payResult, result, success);
                }
            }
        });
    }
}
