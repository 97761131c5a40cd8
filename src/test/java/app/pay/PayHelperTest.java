package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.milavia.yehou.TestSupport;
import com.milavia.yehou.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {
    private final List<Boolean> results = new ArrayList<>();

    @Test
    public void alipayOrderThatIsNotPaidStaysUnpaid() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayHelper helper = new PayHelper(host, (res, message, success) -> results.add(success));
        helper.postResult(1, "app_id=1&biz_content={\"out_trade_no\":\"o1\"}");
        TestSupport.await(() -> !results.isEmpty());
        assertFalse(results.get(0));
        helper.release();
    }

    @Test
    public void wechatPayAnswerReachesThePayment() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayHelper helper = new PayHelper(host, (res, message, success) -> results.add(success));
        helper.register2();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // WeChat hands its answer to the callback screen (the SDK's own intent parsing can't load in this host)
        Robolectric.buildActivity(WXPayEntryActivity.class).get().onResp(resp);
        TestSupport.await(() -> !results.isEmpty());
        assertEquals(false, results.get(0));
        helper.release();
    }
}
