/*
 * Checks that PayHelper passes a payment's outcome to its callback: an Alipay order the server
 * never marked paid reports failure, and a WeChat pay answer delivered to WXPayEntryActivity
 * reaches a registered helper. fromWechat builds that answer as the WeChat SDK itself would send
 * it, so the entry activity receives a real SDK intent.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.milavia.yehou.TestSupport;
import com.milavia.yehou.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {
    /**
     * Collects the success flag of each callback in arrival order; tests wait until it is
     * non-empty.
     */
    private final List<Boolean> results = new ArrayList<>();

    /**
     * WeChat's answer to the app's callback screen, as WeChat sends it: the SDK's own channel
     * (MMessageActV2) carries the answer's bundle with WeChat's token, package and checksum.
     */
    public static Intent fromWechat(Class<? extends Activity> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so the SDK sends the message as if from
        // WeChat while still using the app's real context.
        Context wechat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        };
        assertTrue(MMessageActV2.send(wechat, args));
        // The shadow application records the intent send started instead of launching it.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void alipayOrderThatIsNotPaidStaysUnpaid() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayHelper helper = new PayHelper(host, (res, message, success) -> results.add(success));
        // The order string names out_trade_no o1, which the server holds no payment for, so the
        // helper must report false.
        helper.postResult(1, "app_id=1&biz_content={\"out_trade_no\":\"o1\"}");
        TestSupport.await(() -> !results.isEmpty());
        assertFalse(results.get(0));
        helper.release();
    }

    @Test
    public void wechatPayAnswerReachesThePayment() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayHelper helper = new PayHelper(host, (res, message, success) -> results.add(success));
        // Registering first lets the helper receive the answer the entry activity forwards.
        helper.register();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A user-cancel answer must arrive as a failed payment.
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat(WXPayEntryActivity.class, resp)).setup();
        TestSupport.await(() -> !results.isEmpty());
        assertEquals(false, results.get(0));
        helper.release();
    }
}
