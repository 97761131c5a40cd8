/*
 * Checks that a man's system notices (msgType 500) show a woman's refusal and that deleting it is
 * stored on the server. Both tokens are kept at registration. The man applies to her under his own
 * session. Signed in as her, the test sends the refusal with status 3 and type 1. Back as him, the
 * notice list must show her nickname with the refusal wording; a long press opens the delete tip,
 * whose button removes the row, and a rebuilt screen must load empty.
 */
package com.milavia.yehou.main.msg.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.UserSession;
import app.dynamic.viewmodel.DataViewModel;
import app.station.request.StatusRequest;
import app.feature.user.repository.ApplyUserHomeRequest;
import app.feature.user.repository.ParkRepository;
import app.model.UserInfo;
import chat.client.ChatClient;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MaleSystemNoticeActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // become signed the chat client in, so it is signed out before the server stops.
        ChatClient.getInstance().logout();
        server.stop();
    }

    /** She refuses his application: a man's system notices (msgType 500) list the answer, and he deletes it. */
    @Test
    public void refusalIsListedAndDeleted() {
        UserInfo woman = TestSupport.registeredUser(server, "13800000381", 2);
        String womanToken = UserSession.getInstance().getLoginToken();
        UserInfo man = TestSupport.registeredUser(server, "13800000382", 1);
        String manToken = UserSession.getInstance().getLoginToken();
        ApplyUserHomeRequest apply = new ApplyUserHomeRequest();
        apply.type = 1;
        apply.user_id = woman.getImuserId();
        // Still under the man's session, since he registered last, so the application goes from
        // him to her.
        assertEquals(1, TestSupport.value(new ParkRepository().applyUserHome(apply)).resultCode);
        MessageHxUserActivityTest.become(womanToken, woman);
        // her refusal, as MessageMsgActivity sends it
        StatusRequest answer = new StatusRequest();
        answer.user_id = man.getImuserId();
        answer.status = 3;
        answer.type = 1;
        assertEquals(1, TestSupport.value(new DataViewModel().editApplyUserHome(answer)).resultCode);

        MessageHxUserActivityTest.become(manToken, man);
        // Kept so the same intent can rebuild the screen after the delete.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaleSystemNoticeActivity.class).putExtra("MSG_TYPE_KEY", 500);
        MaleSystemNoticeActivity notices = Robolectric.buildActivity(MaleSystemNoticeActivity.class, intent).setup().get();
        android.view.View row = MessageHxUserActivityTest.firstRow(notices.recyclerView).itemView;
        assertEquals(woman.getNickName() + " 拒绝了你的申请", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The delete tip is opened by a long press, not a tap.
        row.performLongClick();
        TestSupport.await(() -> notices.getSupportFragmentManager().findFragmentByTag("SysMsgDeleteTipDialog") != null);
        ((DialogFragment) notices.getSupportFragmentManager().findFragmentByTag("SysMsgDeleteTipDialog"))
                .getDialog().findViewById(R.id.open_vip_button).performClick();
        // The count drops to 0 once the delete has been handled in the open screen.
        TestSupport.await(() -> notices.adapter.getDataCount() == 0);
        MaleSystemNoticeActivity reopened = Robolectric.buildActivity(MaleSystemNoticeActivity.class, intent).setup().get();
        // Waits for loadState 3 so the zero count below is read after the rebuilt screen has
        // loaded, not before its request returns.
        TestSupport.await(() -> reopened.adapter.loadState == 3);
        assertEquals(0, reopened.adapter.getDataCount());
    }
}
