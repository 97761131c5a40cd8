/*
 * Covers the screen that lists the user's own broadcasts and the enrollee list of one of those
 * broadcasts, each opened with the intent a caller would send. publish registers a fresh account,
 * gives it 100 gold, posts a broadcast, pays 10 gold for it and returns the post's numeric id. The
 * first test follows the post from its list row to the detail screen, comments on it from the
 * program page, then deletes it until the list shows its empty state. The second test enrolls a
 * second account and opens the owner's list of enrollees.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.bean.MyProgramInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.UserSession;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.park.media.DynamicFragment;
import app.feature.park.media.ProgramDetailFragment;
import app.model.BaseRequest;
import app.model.PublishDynamicRequest;
import app.model.UserInfo;
import app.net.bean.main.GoldGift;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MyBroadcastActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A man's broadcast, paid for as the publish screen pays, so it goes out. */
    private long publish(String phone) {
        UserInfo me = TestSupport.registeredUser(server, phone, 1);
        // Gives the new account 100 gold, enough for the 10 paid below.
        server.setGold(me.getImuserId(), 100);
        PublishDynamicRequest post = new PublishDynamicRequest();
        post.content = "周末去爬山";
        String posted = (String) TestSupport.value(new DataViewModel().releaseDynamics(post)).data;
        GoldGift pay = new GoldGift();
        pay.goldPricingType = 2;
        // The payment refers to the post by its string dynamicsId, while the method returns the
        // numeric id used by the program and delete calls.
        pay.dynamicsId = JSON.parseObject(posted).getString("dynamicsId");
        pay.gold = 10;
        // The payment must come back with result code 1 before the post is used.
        assertEquals(1, TestSupport.value(new DataViewModel().sendGoldOrder(pay)).resultCode);
        return JSON.parseObject(posted).getLongValue("id");
    }

    @Test
    public void ownBroadcastIsListedCommentedAndDeleted() {
        publish("13800002201");

        // as MeFragment starts it
        MyBroadcastActivity activity = Robolectric.buildActivity(MyBroadcastActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBroadcastActivity.class)).setup().get();
        // The list fragment is found by type; it is then copied into a final local, because
        // lambdas can only capture effectively final variables.
        DynamicFragment mine = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment) {
                mine = (DynamicFragment) f;
            }
        }
        DynamicFragment list = mine;
        // The adapter's list is null until the first page arrives, hence the null check before the
        // size check.
        TestSupport.await(() -> list.adapter.getCurrentList() != null && list.adapter.getCurrentList().size() == 1);
        long id = list.adapter.getCurrentList().get(0).id;
        // its comment area opens it
        TestSupport.await(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        app.mydynamic.adapter.MyDynamicViewHolder row = (app.mydynamic.adapter.MyDynamicViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
        // Clears the app's stored click time, so this tap is not dropped as a repeat.
        app.util.SystemInfo.lastClickTime = 0;
        // Tapping the row's comment area must start the station detail screen.
        TestSupport.tap(app.dynamic.comment.StationDynamicFragmentTest.shown(row, row.commentContainer));
        assertEquals(com.milavia.yehou.main.station.ui.StationMyDynamicDetailActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the program page, with its comments, as LikeActivity opens it
        MyProgramInfo program = TestSupport.value(new DataViewModel().getProgramInfo("aqs/uapi/radio/user/program/" + id,
                UserSession.getInstance().getUserInfo().getAqsToken(), new BaseRequest())).data;
        ProgramDetailActivity detail = Robolectric.buildActivity(ProgramDetailActivity.class,
                new Intent(activity, ProgramDetailActivity.class).putExtra("RADIO_DATA_KEY", program)).setup().get();
        ProgramDetailFragment page = (ProgramDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.root_container);
        TestSupport.await(() -> page.commentAdapter.loadState == 3); // its comments (none yet) have arrived
        EditText input = page.getView().findViewById(R.id.et_comment);
        input.setText("一起呀");
        // The keyboard's send action posts the comment, after which the adapter holds exactly that
        // one comment.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.await(() -> page.commentAdapter.getItems().size() == 1);

        // Deletion goes through the list's own action listener, and the list must then fall back
        // to its empty layout.
        list.actionListener.onDelete(id);
        TestSupport.await(() -> list.getView().findViewById(R.id.empty_layout).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp") // the screen's header doesn't scroll: a phone's height leaves room for the list
    public void enrolleesOfMyProgramAreListedAndOpenTheirProfile() {
        long id = publish("13800002202");
        // The enroll request is made right after a second number is registered, and the owner's
        // number is registered again before the owner's list is opened.
        TestSupport.registeredUser(server, "13800002203", 2);
        // The enrollment, with the picture name me.jpg, must succeed with code 200.
        assertEquals(200, TestSupport.value(app.dynamic.feed.DynamicsRequests.enrollRadio(id, "me.jpg")).getCode());
        TestSupport.registeredUser(server, "13800002202", 1);

        // as LikeActivity opens it from the enrollment notice
        MyProgramInfo program = TestSupport.value(new DataViewModel().getProgramInfo("aqs/uapi/radio/user/program/" + id,
                UserSession.getInstance().getUserInfo().getAqsToken(), new BaseRequest())).data;
        ViewRegistrationActivity activity = Robolectric.buildActivity(ViewRegistrationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewRegistrationActivity.class).putExtra("RADIO_DATA_KEY", program)).setup().get();
        // Waits for both the single enrollee and its bound row, since the tap needs the row's
        // holder.
        TestSupport.await(() -> activity.adapter.getItems().size() == 1 && activity.recyclerView.findViewHolderForAdapterPosition(0) != null);

        // Tapping the enrollee's card must open that user's profile screen.
        TestSupport.tap(((app.ui.holder.UserCardHolder) activity.recyclerView.findViewHolderForAdapterPosition(0)).cardContainer);
        assertEquals(com.milavia.yehou.main.park.ui.DetailActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
