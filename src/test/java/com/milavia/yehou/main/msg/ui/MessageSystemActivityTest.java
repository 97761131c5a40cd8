/*
 * Covers both tabs of MessageSystemActivity. In the first test, one user applies to view the
 * other's home page. The owner then answers through ApiService.editApplyUserHome, and the
 * applicant's session must be current when the activity opens. Her notice tab ("f0") then shows
 * his agreement, and the letters tab ("f1") shows its empty view because no letters were added.
 * The second test loads 21 letters onto the server, which is one more than the first page holds.
 * It checks that scrolling fetches the second page exactly once, and that tapping the last letter
 * opens WebviewActivity with that letter's url.
 */
package com.milavia.yehou.main.msg.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.widget.WebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.config.UserSession;
import app.feature.user.repository.ApplyUserHomeRequest;
import app.feature.user.repository.ParkRepository;
import app.station.request.StatusRequest;
import app.model.UserInfo;
import app.net.ApiClient;
import app.dynamic.viewmodel.ApiService;
import app.chat.adapter.ServiceAdapter;
import app.ui.holder.NoticeHolder;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MessageSystemActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void systemNoticesListTheAnswerToMyApplication() {
        UserInfo man = TestSupport.registeredUser(server, "13800000341", 1);
        // Both tokens are kept because the flow switches sessions twice: to him to answer, and
        // back to her to read the notice.
        String manToken = UserSession.getInstance().getLoginToken();
        UserInfo woman = TestSupport.registeredUser(server, "13800000342", 2);
        String womanToken = UserSession.getInstance().getLoginToken();
        ApplyUserHomeRequest apply = new ApplyUserHomeRequest();
        apply.type = 1;
        apply.user_id = man.getImuserId();
        // Sent while her session is current; the request names only the owner, so the applicant is
        // whoever is logged in.
        assertEquals(1, TestSupport.value(new ParkRepository().applyUserHome(apply)).resultCode);
        MessageHxUserActivityTest.become(manToken, man);
        // The grant is sent from his session and targets her IM user id.
        StatusRequest grant = new StatusRequest();
        grant.user_id = woman.getImuserId();
        grant.type = 1;
        // status 2 is the same value that dealStatus takes after an agree in
        // ViewApplicationActivityTest, while 3 follows a refusal there.
        grant.status = 2;
        assertEquals(1, TestSupport.value(ApiClient.getFullRetrofit().create(ApiService.class).editApplyUserHome(grant)).resultCode);
        // Switching to her is needed because the notice list shows the logged-in user's notices.
        MessageHxUserActivityTest.become(womanToken, woman);

        MessageSystemActivity activity = Robolectric.buildActivity(MessageSystemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageSystemActivity.class)).setup().get();
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        // The notice list is the RecyclerView with id mRecyclerView inside the "f0" fragment's
        // view.
        RecyclerView notices = activity.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.mRecyclerView);
        TestSupport.await(() -> notices.findViewHolderForAdapterPosition(0) != null);
        // The expected text is the granter's nickname followed by the fixed agreement phrase, read
        // from the NoticeHolder's contentView.
        assertEquals(man.getNickName() + " 同意了你的申请",
                ((NoticeHolder) notices.findViewHolderForAdapterPosition(0)).contentView.getText().toString());

        // station letters: the stand-in publishes none, so the tab shows its empty view
        activity.tabLayout.getTabAt(1).select();
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f1") != null);
        Fragment letters = activity.getSupportFragmentManager().findFragmentByTag("f1");
        // The empty view ll_empty becomes visible only once the letters request has come back with
        // nothing.
        TestSupport.await(() -> letters.getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void stationLettersLoadTheirSecondPageOnceAndItsLetterOpens() {
        TestSupport.registeredUser(server, "13800000343", 1);
        for (int i = 0; i < 21; i++) {
            server.addHomePopup(1, "站内信" + i, server.baseUrl() + "files/letter" + i, null, null);
        }
        MessageSystemActivity activity = Robolectric.buildActivity(MessageSystemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageSystemActivity.class)).setup().get();
        activity.tabLayout.getTabAt(1).select();
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f1") != null);
        RecyclerView letters = activity.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.mRecyclerView);
        ServiceAdapter adapter = (ServiceAdapter) letters.getAdapter();
        // The first request returns a full page of 20.
        TestSupport.await(() -> adapter.getDataCount() == 20);

        // scrolled to its end, the list adds the one letter of page 2 and asks no more
        TestSupport.await(() -> {
            letters.scrollBy(0, 10000);
            return adapter.getDataCount() == 21;
        });
        // An extra scroll after the list is complete; the request count below must stay at two,
        // one request for each page.
        letters.scrollBy(0, 10000);
        // server.requests counts the calls the server received on that path.
        TestSupport.await(() -> server.requests("banner/getHomePopList") == 2);
        assertEquals(21, adapter.getDataCount());
        assertEquals("站内信20", adapter.getItem(20).title);

        // The row must be scrolled into view before a holder exists for position 20.
        letters.scrollToPosition(20);
        TestSupport.await(() -> letters.findViewHolderForAdapterPosition(20) != null);
        TestSupport.tap(letters.findViewHolderForAdapterPosition(20).itemView);
        Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // The WebviewActivity intent carries the letter's link under "url", here the one given to
        // the 21st popup.
        assertEquals(server.baseUrl() + "files/letter20", page.getStringExtra("url"));
    }
}
