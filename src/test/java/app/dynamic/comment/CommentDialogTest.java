package app.dynamic.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.station.ui.DynamicDetailActivity;
import com.milavia.yehou.main.station.ui.StationFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.config.UserSession;
import app.model.UserInfo;
import app.util.JsonUtils;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CommentDialogTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The dialog as the detail screen's comment button opens it. */
    private static CommentDialog open(String id) {
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                StationFixture.intent(c -> DynamicDetailActivity.start(c, id))).setup().get();
        TestSupport.await(() -> detail.dynamicDetail != null);
        app.util.SystemInfo.lastClickTime = 0;
        detail.commentView.performClick();
        TestSupport.await(() -> detail.getSupportFragmentManager().findFragmentByTag("DYNAMIC_TAG") != null);
        CommentDialog dialog = (CommentDialog) detail.getSupportFragmentManager().findFragmentByTag("DYNAMIC_TAG");
        TestSupport.await(() -> dialog.bottomLayout != null && dialog.bottomLayout.getVisibility() == View.VISIBLE);
        return dialog;
    }

    private static void send(CommentDialog dialog, String text) {
        com.milavia.yehou.main.station.ui.DynamicDetailActivityTest.touch(dialog.inputEdit);
        dialog.inputEdit.setText(text);
        dialog.inputEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void vipManCommentsAndDeletesHisComment() {
        TestSupport.registeredUser(server, "13800000081", 1);
        String id = TestSupport.dynamic(server, "coffee");
        TestSupport.registeredUser(server, "13800000082", 1);
        StationFixture.vip(server);
        CommentDialog dialog = open(id);

        send(dialog, "smells good");
        TestSupport.await(() -> dialog.adapter.getItemCount() > 0 && dialog.adapter.getCurrentList() != null && dialog.adapter.getCurrentList().size() == 1);
        assertEquals("smells good", dialog.adapter.getCurrentList().get(0).content);

        dialog.commentListener.onItemAction(dialog.adapter.getCurrentList().get(0), 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView items = find(sheet.getWindow().getDecorView());
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1080, items.getMeasuredHeight());
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.await(() -> dialog.bottomLayout.getVisibility() == View.VISIBLE);
    }

    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void manWithoutVipIsOfferedVipBeforeCommenting() {
        TestSupport.registeredUser(server, "13800000083", 1);
        String id = TestSupport.dynamic(server, "tea");
        TestSupport.registeredUser(server, "13800000084", 1);
        CommentDialog dialog = open(id);

        com.milavia.yehou.main.station.ui.DynamicDetailActivityTest.touch(dialog.inputEdit);
        TestSupport.await(() -> dialog.getChildFragmentManager().findFragmentByTag("LOOKDIALOG_FRAGMENT") != null);
        assertNotNull(dialog.getChildFragmentManager().findFragmentByTag("LOOKDIALOG_FRAGMENT"));
    }
}
