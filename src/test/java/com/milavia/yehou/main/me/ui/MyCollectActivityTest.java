/*
 * Checks that an album photo collected from another account shows on the collect screen's second
 * tab. It also checks that the row's follow_text control opens a chat and that an item click
 * removes the collect. Setup runs through the app's own requests: one account adds a photo and
 * reads back its albumId, then a second account collects that item by id and owner. Only after
 * that is the screen opened, as the second account.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.dynamic.feed.CollectAddRequest;
import app.dynamic.feed.DynamicsRequests;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.park.media.CollectListFragment;
import app.model.UserInfo;
import app.net.bean.main.MediaFile;
import app.net.bean.main.PageInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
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
    public void collectedPhotoIsListedAndRemoved() {
        UserInfo other = TestSupport.registeredUser(server, "13800002101", 2);
        MediaFile photo = new MediaFile();
        photo.imageUrl = "b.jpg";
        photo.fileType = 1;
        photo.type = 1;
        TestSupport.value(new DataViewModel().addAlbum(Collections.singletonList(photo)));
        PageInfo page = new PageInfo();
        page.page = 1;
        page.countOfPage = 20;
        // The albumId is read from the first page of the owner's album, which holds only the photo
        // just added.
        String albumId = JSON.parseArray((String) TestSupport.value(new DataViewModel().getAlbumPage(page)).data)
                .getJSONObject(0).getString("albumId");
        // The collect request is made after a second number is registered, so the collector
        // differs from the photo's owner.
        TestSupport.registeredUser(server, "13800002102", 1);
        CollectAddRequest collect = new CollectAddRequest();
        collect.collectType = 2;
        collect.collectId = albumId;
        // The collect names the owner's im user id along with the album id.
        collect.toUserId = other.getImuserId();
        assertEquals(1, TestSupport.value(DynamicsRequests.addCollect(collect)).resultCode);

        // as MeFragment starts it
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class)).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout_mycollectlist)).getTabAt(1).select();
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f1") != null);
        CollectListFragment albums = (CollectListFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        TestSupport.await(() -> albums.adapter.getItems().size() == 1);
        // its 私聊 opens the chat with her
        TestSupport.await(() -> albums.recyclerView.getChildCount() > 0);
        // Takes the first laid-out child rather than the holder at adapter position 0.
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = albums.recyclerView.getChildViewHolder(albums.recyclerView.getChildAt(0));
        TestSupport.tap(app.dynamic.comment.StationDynamicFragmentTest.shown(row, row.itemView.findViewById(R.id.follow_text)));
        assertEquals(com.milavia.yehou.main.msg.ui.MessageHxUserActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Clicking position 0 with id 1 removes the collect, and the list must end up empty.
        albums.onItemClick(null, null, 0, 1);
        TestSupport.await(() -> albums.adapter.getItems().isEmpty());
    }
}
