package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.appraise.dialog.ParkFragmentTest;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.user.model.FavoriteRequest;
import app.feature.user.model.QueryDetailReq;
import app.feature.user.repository.ParkRepository;
import app.model.LikeListRequest;
import app.model.UserInfo;
import app.net.ApiClient;
import app.ui.holder.FriendHolder;
import server.AppServer;

/** Guests, my likes and who likes me, each as the me tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class LikeListsTest {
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
     * Likes the given user as whoever is logged in at the time; type 1 is the like that the server
     * answers with resultCode 1.
     */
    private static void like(String userId) {
        FavoriteRequest like = new FavoriteRequest();
        like.user_id = userId;
        like.type = 1;
        assertEquals(1, TestSupport.value(new ParkRepository().editLike(like)).resultCode);
    }

    /**
     * Builds the screen from an intent that names it and runs it through setup, so it is created,
     * started and resumed.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void myLikesLeftWhileTheyLoadShowWhenTheUserComesBack() throws Exception {
        String woman = TestSupport.registeredUser(server, "13800002500", 2).getImuserId();
        TestSupport.registeredUser(server, "13800002501", 1);
        like(woman);
        CountDownLatch answer = new CountDownLatch(1); // the server answers only once the user has left
        // The predicate matches every call, so all HTTP calls are held until the latch is counted
        // down.
        TestSupport.holdCalls(call -> true, answer);
        ActivityController<ILikeActivity> screen = Robolectric.buildActivity(ILikeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ILikeActivity.class)).setup();
        // The screen is paused and stopped while its request is still held, so the answer arrives
        // while it is not in the foreground.
        screen.pause().stop();
        answer.countDown();
        // Zero running calls on the shared client means the held answer has been delivered.
        TestSupport.await(() -> ApiClient.httpClient.dispatcher().runningCallsCount() == 0);

        // Coming back must still show the one liked user loaded while the screen was away.
        screen.restart().start().resume();
        TestSupport.await(() -> screen.get().adapter.getItems().size() == 1);
    }

    @Test
    public void myLikesLoadPastTheFirstPageAndUnlike() {
        List<String> women = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            // This gives phones 13800002400 to 13800002420, one woman each, 21 in all, which is
            // one more than a page.
            women.add(TestSupport.registeredUser(server, String.format("138000024%02d", i), 2).getImuserId());
        }
        TestSupport.registeredUser(server, "13800002301", 1);
        for (String w : women) {
            like(w);
        }
        ILikeActivity activity = open(ILikeActivity.class);
        // The first page holds 20 users, and loading more fetches the 21st.
        TestSupport.await(() -> activity.adapter.getItems().size() == 20);
        activity.recyclerView.loadMoreListener.onLoadMore(); // what scrolling to the end does
        TestSupport.await(() -> activity.adapter.getItems().size() == 21);

        // The click on row 0 unlikes that user, and the list reloads from page 1 with 20 left.
        activity.onItemClick(null, null, 0, 1);
        TestSupport.await(() -> activity.adapter.getItems().size() == 20 && activity.page == 1);
        LikeListRequest all = new LikeListRequest();
        all.page = 1;
        // A page size of 100 fetches every like at once, so the count is the full total after the
        // unlike.
        all.countOfPage = 100;
        assertEquals(20, JSON.parseArray((String) TestSupport.value(new DataViewModel().getLikeList(all)).data).size());
    }

    @Test
    public void aLikedVerifiedWomansRowShowsHerVerifiedMark() {
        // A woman from the verifiedWoman helper is liked, and her row must show its verified icon
        // with an image set.
        UserInfo woman = ParkFragmentTest.verifiedWoman(server, "13900002305");
        TestSupport.registeredUser(server, "13800002306", 1);
        like(woman.getImuserId());
        ILikeActivity activity = open(ILikeActivity.class);
        // The first row may not be bound yet, so the test waits until position 0 holds a
        // FriendHolder.
        TestSupport.await(() -> activity.recyclerView.findViewHolderForAdapterPosition(0) instanceof FriendHolder);
        ImageView mark = ((FriendHolder) activity.recyclerView.findViewHolderForAdapterPosition(0)).faceAuthIcon;
        assertTrue(mark.isShown());
        assertNotNull(mark.getDrawable());
    }

    @Test
    public void likeMeAndGuestsListOthersOnly() {
        UserInfo me = TestSupport.registeredUser(server, "13800002302", 1);
        UserInfo liked = TestSupport.registeredUser(server, "13800002303", 2);
        TestSupport.registeredUser(server, "13800002304", 2);
        like(me.getImuserId());
        QueryDetailReq visit = new QueryDetailReq();
        visit.user_id = me.getImuserId();
        TestSupport.value(new ParkRepository().getUserHome(visit));
        TestSupport.registeredUser(server, "13800002302", 1);
        like(liked.getImuserId());

        LikeMeActivity likeMe = open(LikeMeActivity.class);
        // 2303 is liked by me but does not like me, so only 2304 shows.
        TestSupport.await(() -> likeMe.adapter.getItems().size() == 1);
        assertEquals("u2304", likeMe.adapter.getItems().get(0).nickName);
        GuestLikeActivity guests = open(GuestLikeActivity.class);
        TestSupport.await(() -> guests.adapter.getItems().size() == 1);
        // Only 2304 opened my home, so the guest list holds that one user too.
        assertEquals("u2304", guests.adapter.getItems().get(0).nickName);
    }
}
