/*
 * Tests how the owner answers applications to view his home page, and what applicants then see.
 * `apply` sends an application from whichever session is current, and `applications` opens
 * ViewApplicationActivity the way the message list does for msgType 200. In the first test he
 * accepts, and she finds his answer among her system notices (MSG_TYPE_KEY 500), deletes it and
 * checks on reopening that it stays gone. In the second test he has a private page and refuses the
 * newer of two applicants; each applicant's profile dialog then shows a matching button text.
 * Sessions are switched with MessageHxUserActivityTest.become, using tokens saved right after each
 * registration.
 */
package com.milavia.yehou.main.msg.ui;

import static com.milavia.yehou.main.msg.ui.MessageHxUserActivityTest.firstRow;
import static com.milavia.yehou.main.park.ui.DetailActivityTest.open;
import static com.milavia.yehou.main.park.ui.DetailActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

import app.appraise.dialog.UserDetailDialog;
import app.appraise.dialog.UserDetailFragment;
import app.config.UserSession;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.user.repository.ApplyUserHomeRequest;
import app.feature.user.repository.ParkRepository;
import app.model.ModifyPrivacySettingParm;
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

    /** The logged-in woman applies to see his home page, as UserDetailDialog does. */
    private static void apply(UserInfo owner) {
        // The request names only the page owner; the applicant is taken from the current session,
        // so callers must be logged in as her.
        ApplyUserHomeRequest apply = new ApplyUserHomeRequest();
        apply.type = 1;
        apply.user_id = owner.getImuserId();
        assertEquals(1, TestSupport.value(new ParkRepository().applyUserHome(apply)).resultCode);
    }

    /** 查看申请 by the intent ConversationListFragment.openActivityByType builds for msgType 200. */
    private static ViewApplicationActivity applications() {
        // setup() drives the activity through create, start and resume so that its list begins
        // loading.
        return Robolectric.buildActivity(ViewApplicationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewApplicationActivity.class).putExtra("MSG_TYPE_KEY", 200)).setup().get();
    }

    /** His row names her application; he accepts it, and she finds the answer among her system notices and deletes it. */
    @Test
    public void applicationIsAcceptedAndTheAnswerNoticeDeleted() {
        UserInfo man = TestSupport.registeredUser(server, "13800000351", 1);
        String manToken = UserSession.getInstance().getLoginToken();
        UserInfo woman = TestSupport.registeredUser(server, "13800000352", 2);
        String womanToken = UserSession.getInstance().getLoginToken();
        apply(man);
        MessageHxUserActivityTest.become(manToken, man);

        ViewApplicationActivity applications = applications();
        // firstRow returns the first bound row of his applications list.
        View application = firstRow(applications.recyclerView).itemView;
        assertEquals(woman.getNickName() + " 申请查看你的主页", ((TextView) application.findViewById(R.id.textView)).getText().toString());
        // a plain application: no 阅后即焚 label, and no photo to burn
        assertEquals(View.GONE, application.findViewById(R.id.textView12).getVisibility());
        // isShown is used rather than a visibility check because the container can be hidden
        // through a parent.
        assertFalse(application.findViewById(R.id.fl_image_container).isShown());
        TestSupport.tap(application.findViewById(R.id.agree));
        // dealStatus 2 marks an agreed application.
        TestSupport.await(() -> applications.adapter.getItem(0).dealStatus == 2);

        // Her session is needed because the notice list shows only the logged-in user's notices.
        MessageHxUserActivityTest.become(womanToken, woman);
        FemaleSystemNoticeActivity notices = Robolectric.buildActivity(FemaleSystemNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FemaleSystemNoticeActivity.class).putExtra("MSG_TYPE_KEY", 500)).setup().get();
        View row = firstRow(notices.recyclerView).itemView;
        // The notice's remark is his nickname followed by the agreement phrase, as in
        // MessageSystemActivityTest.
        assertEquals(man.getNickName() + " 同意了你的申请", notices.adapter.getItem(0).remark);
        // A long press, not a click, opens the delete confirmation, which is added under the tag
        // "SysMsgDeleteTipDialog".
        row.performLongClick();
        TestSupport.await(() -> notices.getSupportFragmentManager().findFragmentByTag("SysMsgDeleteTipDialog") != null);
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment)
                notices.getSupportFragmentManager().findFragmentByTag("SysMsgDeleteTipDialog");
        // The confirm button in this dialog's layout has the id open_vip_button.
        confirm.getDialog().findViewById(R.id.open_vip_button).performClick();
        TestSupport.await(() -> notices.adapter.getDataCount() == 0);
        // A second instance loads from the server again, so an empty list here shows that the
        // server deleted the notice, beyond the first adapter dropping it.
        FemaleSystemNoticeActivity reopened = Robolectric.buildActivity(FemaleSystemNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FemaleSystemNoticeActivity.class).putExtra("MSG_TYPE_KEY", 500)).setup().get();
        // Waits for loadState to reach 3 before the count is read, so an empty count is not taken
        // from a list that is still loading.
        TestSupport.await(() -> reopened.adapter.loadState == 3);
        assertEquals(0, reopened.adapter.getDataCount());
    }

    /** He keeps his page private and refuses one of two applicants: on his profile she reads 对方已拒绝, the other 等待对方同意. */
    @Test
    public void theApplicantsAreToldARefusalOrTheWait() {
        UserInfo man = TestSupport.registeredUser(server, "13800000353", 1);
        String manToken = UserSession.getInstance().getLoginToken();
        ModifyPrivacySettingParm hidden = new ModifyPrivacySettingParm();
        // showPersonalData 0 keeps his page private, which is the condition for the wait and
        // refusal texts checked below.
        hidden.showInPark = 1;
        hidden.showPersonalData = 0;
        // The settings result is not asserted; the profile texts below depend on it.
        TestSupport.value(new DataViewModel().updateUserSetting(hidden));
        UserInfo[] women = new UserInfo[2];
        String[] tokens = new String[2];
        // Each pass registers a new applicant, saves her token and applies while her session is
        // current, so women[1] applies last.
        for (int i = 0; i < 2; i++) {
            women[i] = TestSupport.registeredUser(server, "1390000035" + i, 2);
            tokens[i] = UserSession.getInstance().getLoginToken();
            apply(man);
        }
        MessageHxUserActivityTest.become(manToken, man);
        ViewApplicationActivity applications = applications();
        // the newest first: the second woman's
        TestSupport.tap(firstRow(applications.recyclerView).itemView.findViewById(com.hyphenate.easecallkit.R.id.tv_refuse));
        // dealStatus 3 marks a refused application.
        TestSupport.await(() -> applications.adapter.getItem(0).dealStatus == 3);

        // Indexed like women: women[0] was not answered and waits, while women[1], the newest, was
        // refused.
        String[] answers = {"等待对方同意", "对方已拒绝"};
        for (int i = 0; i < 2; i++) {
            MessageHxUserActivityTest.become(tokens[i], women[i]);
            // open and shown are helpers from DetailActivityTest that open his profile and find
            // the UserDetailDialog shown in it.
            UserDetailFragment profile = open(man.getImuserId());
            TestSupport.await(() -> shown(profile.getChildFragmentManager(), UserDetailDialog.class) != null);
            assertEquals(answers[i], shown(profile.getChildFragmentManager(), UserDetailDialog.class).actionButton.getText().toString());
        }
    }
}
