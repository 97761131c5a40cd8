package com.milavia.yehou.main.msg.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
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

import app.config.UserSession;
import app.feature.user.repository.ApplyUserHomeRequest;
import app.feature.user.repository.ParkRepository;
import app.station.request.StatusRequest;
import app.model.UserInfo;
import app.net.ApiClient;
import app.dynamic.viewmodel.ApiService;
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
        String manToken = UserSession.getInstance().getLoginToken();
        UserInfo woman = TestSupport.registeredUser(server, "13800000342", 2);
        String womanToken = UserSession.getInstance().getLoginToken();
        ApplyUserHomeRequest apply = new ApplyUserHomeRequest();
        apply.type = 1;
        apply.user_id = man.getImuserId();
        assertEquals(1, TestSupport.value(new ParkRepository().applyUserHome(apply)).resultCode);
        MessageHxUserActivityTest.become(manToken, man);
        StatusRequest grant = new StatusRequest();
        grant.user_id = woman.getImuserId();
        grant.type = 1;
        grant.status = 2;
        assertEquals(1, TestSupport.value(ApiClient.getFullRetrofit().create(ApiService.class).editApplyUserHome(grant)).resultCode);
        MessageHxUserActivityTest.become(womanToken, woman);

        MessageSystemActivity activity = Robolectric.buildActivity(MessageSystemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageSystemActivity.class)).setup().get();
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        RecyclerView notices = activity.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.mRecyclerView);
        TestSupport.await(() -> notices.findViewHolderForAdapterPosition(0) != null);
        assertEquals(man.getNickName() + " 同意了你的申请",
                ((NoticeHolder) notices.findViewHolderForAdapterPosition(0)).contentView.getText().toString());

        // station letters: the stand-in publishes none, so the tab shows its empty view
        activity.tabLayout.getTabAt(1).select();
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f1") != null);
        Fragment letters = activity.getSupportFragmentManager().findFragmentByTag("f1");
        TestSupport.await(() -> letters.getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }
}
