/*
 * Robolectric test of the appraisal type dialog as the social account screen opens it, run against
 * a local server started before the test and stopped after it. It checks four steps in turn.
 * Submitting is refused while the man has not unlocked chat with the woman. After the unlock,
 * submitting opens the selection dialog. That dialog survives the screen being recreated. Choosing
 * a type in it raises that type's count to 1 in the type list.
 */
package app.appraise.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.msg.ui.SocialAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.feature.user.repository.ReportRequest;
import app.model.UserInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AppraiseTypeDialogTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The dialog as SocialAccountActivity opens it for a row's user. */
    private static AppraiseTypeDialog open(SocialAccountActivity host, String userId) {
        // showNow commits the transaction synchronously, so the next line can already find the
        // fragment by its tag. The list counts as loaded once its adapter holds 10 types.
        AppraiseTypeDialog.newInstance(userId, 1).showNow(host.getSupportFragmentManager(), "fragment_dialog_appriase_look");
        AppraiseTypeDialog types = (AppraiseTypeDialog) host.getSupportFragmentManager().findFragmentByTag("fragment_dialog_appriase_look");
        TestSupport.await(() -> types.recyclerView.getAdapter().getItemCount() == 10);
        return types;
    }

    @Test
    public void appraisingNeedsAnUnlockedChatAndThenCountsTheChosenTypes() {
        // The woman is registered first and the man last; the man is the one the screen runs as.
        UserInfo woman = TestSupport.registeredUser(server, "13900000061", 2);
        UserInfo man = TestSupport.registeredUser(server, "13800000062", 1);
        org.robolectric.android.controller.ActivityController<SocialAccountActivity> screen = Robolectric.buildActivity(SocialAccountActivity.class).setup();
        SocialAccountActivity host = screen.get();

        AppraiseTypeDialog locked = open(host, woman.getImuserId());
        locked.submitButton.performClick(); // only a hint: the chat is not unlocked
        // While chat is locked, the submit only shows a hint, and no selection dialog is added
        // under its tag.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("fragment_dialog_appriase_action"));
        locked.dismiss();

        server.setVip(man.getImuserId(), true); // a VIP's free chat unlock
        ReportRequest unlock = new ReportRequest();
        unlock.toUserId = woman.getImuserId();
        unlock.type = 1;
        // The unlock goes through the app's own API client with type 1. The assertion expects
        // resultCode 1 from it.
        assertEquals(1, TestSupport.value(app.net.ApiClient.getFullRetrofit().create(app.dynamic.viewmodel.ApiService.class).unlockChat(unlock)).resultCode);

        open(host, woman.getImuserId()).submitButton.performClick();
        ShadowLooper.idleMainLooper();
        // the screen is recreated (as on rotation): its fragment manager restores the dialog from its arguments
        SocialAccountActivity again = screen.recreate().get();
        ShadowLooper.idleMainLooper();
        AppraiseSelectDialog select = (AppraiseSelectDialog) again.getSupportFragmentManager().findFragmentByTag("fragment_dialog_appriase_action");
        select.recyclerView.measure(0, 0);
        select.recyclerView.layout(0, 0, 1000, 1000);
        // Measuring and laying out the list at 1000x1000 creates its row views, so the third row
        // (index 2) exists to be clicked. The final check reads the count at that same index.
        select.recyclerView.getChildAt(2).performClick();
        select.submitButton.performClick();
        // getDialog() turns null once the selection dialog has been dismissed after its submit.
        TestSupport.await(() -> select.getDialog() == null);

        AppraiseTypeDialog counted = open(again, woman.getImuserId());
        assertEquals(1, ((AppraiseTypeDialog.TypeAdapter) counted.recyclerView.getAdapter()).items.get(2).typeCount);
    }
}
