/*
 * Covers buying VIP from the member center. A male user who opens it is shown the VIP pay dialog,
 * and two products and two pay channels load. A failed WeChat payment and a failed payment on the
 * second channel both leave him non-VIP. Once the server marks his last order paid, a reopened
 * member center shows the renewal label and no pay dialog. tapRow is public and static, so other
 * test classes can reuse it alongside open and vipStatus.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.alipay.sdk.app.PayTask;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.data.user.UserApi;
import app.model.UserInfo;
import app.net.ApiClient;
import app.ui.dialog.VipPayDialog;
import app.util.JsonUtils;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // PayTask's test status is set through a static call, so it is put back to "4000" after
        // every test, before the server stops.
        PayTask.setTestResultStatus("4000");
        server.stop();
    }

    /** Taps row position of a RecyclerView inside a shown dialog, the way a finger would. */
    public static void tapRow(RecyclerView list, int position) {
        // Measuring and laying out at 1080 by 1920 makes the list create its view holders, so the
        // requested position has one to click.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static MemberCenterActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class);
        return Robolectric.buildActivity(MemberCenterActivity.class, intent).setup().get();
    }

    static int vipStatus() {
        // The profile data is a JSON string that is parsed into UserInfo to read the VIP status;
        // the test expects 1 only after payment.
        UserInfo info = JsonUtils.fromJson((String) TestSupport.value(ApiClient.getFullRetrofit()
                .create(UserApi.class).getUserMsg()).data, UserInfo.class);
        return info.getUserVip().vipStatus;
    }

    @Test
    public void manSeesTheVipOfferAndStaysNonVipUntilTheOrderIsPaid() {
        UserInfo me = TestSupport.registeredUser(server, "13800001201", 1);
        MemberCenterActivity activity = open();
        // The dialog is added under this tag after the screen loads, so the test polls for it.
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("MEMBER_VIP_TAH") != null);
        VipPayDialog dialog = (VipPayDialog) activity.getSupportFragmentManager().findFragmentByTag("MEMBER_VIP_TAH");
        // Paying waits until both lists have loaded, two products and two channels.
        TestSupport.await(() -> dialog.products.size() == 2 && dialog.channelAdapter.getDataCount() == 2);
        assertEquals("立即开通", activity.vipActionButton.getText().toString());

        // a tap on the price list before any product is loaded changes nothing
        activity.onItemClick(null, null, 0, R.id.layout_item);

        // WeChat pay, the first channel, goes through the WeChat SDK, which finds no WeChat
        dialog.getView().findViewById(R.id.tv_pay).performClick();
        TestSupport.await(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // a later payment in the same dialog still runs
        tapRow(dialog.getView().findViewById(R.id.list_channels), 1);
        // Paying with the second channel still creates an order on the server, read back below,
        // and ends in the failure toast.
        dialog.getView().findViewById(R.id.tv_pay).performClick();
        TestSupport.await(() -> "订单支付失败".equals(ShadowToast.getTextOfLatestToast()));
        String order = server.lastOrder(me.getImuserId());
        // A failed payment must leave the VIP status at a value other than 1.
        assertNotEquals(1, vipStatus());

        // The order is marked paid on the server side, and that is what turns the account VIP.
        server.markOrderPaid(order);
        MemberCenterActivity again = open();
        TestSupport.await(() -> "立即续费".equals(again.vipActionButton.getText().toString()));
        assertEquals(1, vipStatus());
        // A user who is now VIP and reopens the screen is not shown the pay dialog.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("MEMBER_VIP_TAH"));
    }
}
