/*
 * Tests the user search screen: its hobby preview, the chat button on a previewed user, nickname
 * search leading to a profile, and the list of more users with shared hobbies. Ten women and then
 * a man are registered, so the man is signed in and the women fill the lists. Each step reads the
 * intent the screen records. For the hobby list, the test builds the started activity from that
 * intent.
 */
package com.milavia.yehou.main.park.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.model.UserInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class QueryUserActivityTest {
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
    public void searchByNicknameAndMoreUsersOfTheSameHobbiesOpenProfiles() {
        UserInfo wanted = null;
        for (int i = 0; i < 10; i++) {
            // Registers 13900000030 through 13900000039 and keeps the second of them for the
            // nickname search.
            UserInfo woman = TestSupport.registeredUser(server, "139000000" + (30 + i), 2);
            wanted = i == 1 ? woman : wanted;
        }
        TestSupport.registeredUser(server, "13800000023", 1);
        // the preview shows the second page of eight users who share a hobby
        QueryUserActivity query = Robolectric.buildActivity(QueryUserActivity.class).setup().get();
        // Ten users at eight per page leave two on the second page, which the preview shows.
        TestSupport.await(() -> query.userAdapter.getDataCount() == 2);
        // a previewed user's 私聊 opens the chat with her
        TestSupport.await(() -> query.recyclerView.getChildCount() > 0);
        TestSupport.tap(query.recyclerView.getChildAt(0).findViewById(com.milavia.yehou.R.id.item_detail_follow));
        assertEquals(com.milavia.yehou.main.msg.ui.MessageHxUserActivity.class.getName(),
                Shadows.shadowOf(query).getNextStartedActivity().getComponent().getClassName());

        query.searchInput.setText(wanted.getNickName()); // u0031
        // Triggers the search the way the keyboard's search key would. The result list fragment
        // and its adapter appear afterwards, so both are awaited.
        query.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.await(() -> query.userListFragment != null && query.userListFragment.adapter != null
                && query.userListFragment.adapter.getItemCount() == 1);
        // Calls the item listener directly with position 0, the only result.
        query.userListFragment.adapter.itemClickListener.onItemClick(null, null, 0, 0);
        Intent detail = Shadows.shadowOf(query).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The profile launch carries her id under USERID, the extra that DetailActivityTest.open
        // also sets.
        assertEquals(wanted.getImuserId(), detail.getStringExtra("USERID"));

        query.moreButton.performClick();
        Intent more = Shadows.shadowOf(query).getNextStartedActivity();
        HobbyMoreActivity hobby = Robolectric.buildActivity(HobbyMoreActivity.class, more).setup().get();
        // the two passed in and eight of the first page, shuffled
        TestSupport.await(() -> hobby.adapter.getDataCount() == 10);
        // Position 1 is tapped, and the launch must be a profile.
        hobby.onItemClick(null, null, 1, 0);
        assertEquals(DetailActivity.class.getName(), Shadows.shadowOf(hobby).getNextStartedActivity().getComponent().getClassName());
    }
}
