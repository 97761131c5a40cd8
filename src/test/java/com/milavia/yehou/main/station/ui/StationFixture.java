package com.milavia.yehou.main.station.ui;

import android.content.Context;
import android.content.Intent;

import com.milavia.yehou.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.function.Consumer;

import app.config.UserSession;
import app.dynamic.data.DynamicItem;
import app.dynamic.feed.DynamicsDetailRequest;
import app.dynamic.feed.DynamicsRequests;
import app.model.UserInfo;
import app.util.JsonUtils;
import server.AppServer;

/** Station screens opened with the intents their callers build. */
public final class StationFixture {
    private StationFixture() {
    }

    /** A dynamic as the app reads it (park/dynamicsDetail). */
    public static DynamicItem item(String id) {
        DynamicsDetailRequest request = new DynamicsDetailRequest();
        request.dynamicsId = id;
        return JsonUtils.fromJson((String) TestSupport.value(DynamicsRequests.getDynamicsDetail(request)).data, DynamicItem.class);
    }

    /** The intent a caller's start method builds. */
    public static Intent intent(Consumer<Context> start) {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        start.accept(caller);
        return Shadows.shadowOf(caller).getNextStartedActivity();
    }

    /** Makes the session's user a VIP on the server and reloads the profile as the app keeps it. */
    public static void vip(AppServer server) {
        server.setVip(UserSession.getInstance().getUserInfo().getImuserId(), true);
        UserInfo info = JsonUtils.fromJson((String) TestSupport.value(app.net.ApiClient.getFullRetrofit()
                .create(app.data.user.UserApi.class).getUserMsg()).data, UserInfo.class);
        UserSession.getInstance().setUserInfo(info);
    }

    /** Taps the comment row at the position and picks the item so labelled on the sheet that the tap opens. */
    public static void pickOnRow(androidx.recyclerview.widget.RecyclerView list, int position, String label) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        app.util.SystemInfo.lastClickTime = 0;
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet);
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View item = found.get(0);
        while (!item.hasOnClickListeners()) item = (android.view.View) item.getParent();
        item.performClick();
    }
}
