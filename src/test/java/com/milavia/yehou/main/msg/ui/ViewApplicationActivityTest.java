package com.milavia.yehou.main.msg.ui;

import static com.milavia.yehou.main.msg.ui.MessageHxUserActivityTest.firstRow;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import app.feature.user.repository.ApplyUserHomeRequest;
import app.feature.user.repository.ParkRepository;
import app.model.UserInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ViewApplicationActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** His row names her application; he accepts it, and she finds the answer among her system notices and deletes it. */
    @Test
    public void applicationIsAcceptedAndTheAnswerNoticeDeleted() {
        UserInfo man = TestSupport.registeredUser(server, "13800000351", 1);
        String manToken = UserSession.getInstance().getLoginToken();
        UserInfo woman = TestSupport.registeredUser(server, "13800000352", 2);
        String womanToken = UserSession.getInstance().getLoginToken();
        ApplyUserHomeRequest apply = new ApplyUserHomeRequest();
        apply.type = 1;
        apply.user_id = man.getImuserId();
        assertEquals(1, TestSupport.value(new ParkRepository().applyUserHome(apply)).resultCode);
        MessageHxUserActivityTest.become(manToken, man);

        // the intent ConversationListFragment.openActivityByType builds for msgType 200
        ViewApplicationActivity applications = Robolectric.buildActivity(ViewApplicationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewApplicationActivity.class).putExtra("MSG_TYPE_KEY", 200)).setup().get();
        View application = firstRow(applications.recyclerView).itemView;
        assertEquals(woman.getNickName() + " 申请查看你的主页", ((TextView) application.findViewById(R.id.textView)).getText().toString());
        TestSupport.tap(application.findViewById(R.id.agree));
        TestSupport.await(() -> applications.adapter.getItem(0).dealStatus == 2);

        MessageHxUserActivityTest.become(womanToken, woman);
        FemaleSystemNoticeActivity notices = Robolectric.buildActivity(FemaleSystemNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FemaleSystemNoticeActivity.class).putExtra("MSG_TYPE_KEY", 500)).setup().get();
        View row = firstRow(notices.recyclerView).itemView;
        assertEquals(man.getNickName() + " 同意了你的申请", notices.adapter.getItem(0).remark);
        row.performLongClick();
        TestSupport.await(() -> notices.getSupportFragmentManager().findFragmentByTag("SysMsgDeleteTipDialog") != null);
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment)
                notices.getSupportFragmentManager().findFragmentByTag("SysMsgDeleteTipDialog");
        confirm.getDialog().findViewById(R.id.open_vip_button).performClick();
        TestSupport.await(() -> notices.adapter.getDataCount() == 0);
        FemaleSystemNoticeActivity reopened = Robolectric.buildActivity(FemaleSystemNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FemaleSystemNoticeActivity.class).putExtra("MSG_TYPE_KEY", 500)).setup().get();
        TestSupport.await(() -> reopened.adapter.loadState == 3);
        assertEquals(0, reopened.adapter.getDataCount());
    }
}
