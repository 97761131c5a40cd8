/*
 * Runs the evaluation notice screen end to end against a test server started before each test and
 * stopped after it. The man's login token is read straight after he registers, before the woman's
 * registration, so the test can later sign him back in. While the woman's session is active she
 * records appraisal types 3 and 5 for him. He then opens the notice list with MSG_TYPE_KEY 400,
 * appeals the first notice by picking the second offered choice, and a freshly built screen must
 * show the notice as appealed.
 */
package com.milavia.yehou.main.msg.ui;

import static com.milavia.yehou.main.msg.ui.MessageHxUserActivityTest.firstRow;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.config.UserSession;
import app.feature.user.repository.ParkRepository;
import app.model.UserInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class EvaluationNoticeActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the text_label of the row bound at that position; if the row is not bound yet, the
     * view holder is null and this throws, which is why the test waits for the tag rows first.
     */
    private static String label(RecyclerView tags, int position) {
        return ((android.widget.TextView) tags.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_label)).getText().toString();
    }

    @Test
    public void appraisalNoticeIsAppealedWithTheChosenAppraisals() {
        UserInfo man = TestSupport.registeredUser(server, "13800000361", 1);
        String manToken = UserSession.getInstance().getLoginToken();
        UserInfo woman = TestSupport.registeredUser(server, "13800000362", 2);
        // Runs under the woman's session, since she registered last, so the appraisal is hers
        // about the man; the server's reply code must be 200.
        assertEquals(200, TestSupport.value(new ParkRepository().addAppraise(man.getImuserId(), Arrays.asList(3, 5))).code);
        MessageHxUserActivityTest.become(manToken, man);

        EvaluationNoticeActivity activity = Robolectric.buildActivity(EvaluationNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EvaluationNoticeActivity.class).putExtra("MSG_TYPE_KEY", 400)).setup().get();
        // The first notice row; its button_action is the appeal entry.
        View row = firstRow(activity.recyclerView).itemView;
        TestSupport.tap(row.findViewById(R.id.button_action));
        // The tap shows the choice dialog, which becomes the latest dialog Robolectric has seen.
        Dialog choices = ShadowDialog.getLatestDialog();
        RecyclerView tags = choices.findViewById(R.id.list_tags);
        // Both label reads below need rows 0 and 1 bound, so this waits for position 1.
        TestSupport.await(() -> tags.findViewHolderForAdapterPosition(1) != null);
        // the choices carry the names the appraise dialog offers for the types given
        assertEquals("高颜值", label(tags, 0));
        assertEquals("非本人", label(tags, 1));
        // Selects the second choice, then confirms so the appeal is sent with it.
        tags.findViewHolderForAdapterPosition(1).itemView.performClick();
        choices.findViewById(R.id.tv_confirm).performClick();

        // The status text turning visible on the first row marks the appeal as answered, so only
        // then is the screen rebuilt.
        TestSupport.await(() -> firstRow(activity.recyclerView).itemView.findViewById(R.id.text_status).getVisibility() == View.VISIBLE);
        // reopened, the notice shows as appealed and offers no second appeal
        EvaluationNoticeActivity reopened = Robolectric.buildActivity(EvaluationNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EvaluationNoticeActivity.class).putExtra("MSG_TYPE_KEY", 400)).setup().get();
        View appealed = firstRow(reopened.recyclerView).itemView;
        // On the rebuilt screen the appeal button is hidden and the status shown, so the appealed
        // state comes from the server, not from the first activity.
        assertEquals(View.GONE, appealed.findViewById(R.id.button_action).getVisibility());
        assertEquals(View.VISIBLE, appealed.findViewById(R.id.text_status).getVisibility());
    }
}
