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

    /** A date program that the session's user publishes (aqs/uapi/radio/radio/add), open to comments. */
    public static void program(String content) {
        app.core.common.bean.PublishRequest request = new app.core.common.bean.PublishRequest();
        request.content = content;
        request.programmeId = 1;
        request.time = 1;
        request.remarked = 1;
        TestSupport.value(new app.dynamic.viewmodel.DataViewModel().publishProgram(UserSession.getInstance().getLoginToken(), request));
    }

    /**
     * The screen that a comment notice opens: the main screen's 消息 tab, its 评论 entry, and there the newest
     * row, which reads the text.
     */
    public static <T extends android.app.Activity> T fromNotice(String text, Class<T> screen) {
        com.milavia.yehou.main.ui.MainActivity main = Robolectric.buildActivity(com.milavia.yehou.main.ui.MainActivity.class).setup().get();
        TestSupport.tap(main.tabLayout.getTabAt(3).view);
        TestSupport.await(() -> main.getSupportFragmentManager().findFragmentByTag("f3") != null
                && main.getSupportFragmentManager().findFragmentByTag("f3").getView() != null);
        android.view.View entry = main.getSupportFragmentManager().findFragmentByTag("f3").getView().findViewWithTag("600");
        ((android.view.View) entry.getParent().getParent()).scrollTo(entry.getLeft(), 0);
        TestSupport.tap(entry);
        com.milavia.yehou.main.msg.ui.LikeActivity notices = Robolectric.buildActivity(com.milavia.yehou.main.msg.ui.LikeActivity.class,
                started(com.milavia.yehou.main.msg.ui.LikeActivity.class)).setup().get();
        android.view.View row = com.milavia.yehou.main.msg.ui.MessageHxUserActivityTest.firstRow(notices.recyclerView).itemView;
        org.junit.Assert.assertEquals(text, ((android.widget.TextView) row.findViewById(com.milavia.yehou.R.id.text_content)).getText().toString());
        TestSupport.tap(row);
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** The next screen of that class that the app starts (the park's location prompt may come between). */
    private static Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        TestSupport.await(() -> {
            Intent next = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** What the newest comment row shows as a reply ("@name: text"), or null where it shows a plain comment. */
    public static String shownReply(androidx.recyclerview.widget.RecyclerView list) {
        app.dynamic.adapter.CommentViewHolder row = (app.dynamic.adapter.CommentViewHolder) row(list, 0);
        return row.answerText.getVisibility() == android.view.View.VISIBLE ? row.answerText.getText().toString() : null;
    }

    /** Taps the comment row at the position and picks the item so labelled on the sheet that the tap opens. */
    public static void pickOnRow(androidx.recyclerview.widget.RecyclerView list, int position, String label) {
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = row(list, position);
        app.util.SystemInfo.lastClickTime = 0;
        row.itemView.performClick();
        TestSupport.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet);
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View item = found.get(0);
        while (!item.hasOnClickListeners()) item = (android.view.View) item.getParent();
        item.performClick();
    }

    /** The comment row at the position, with the list laid out at a phone's full size. */
    private static androidx.recyclerview.widget.RecyclerView.ViewHolder row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }
}
