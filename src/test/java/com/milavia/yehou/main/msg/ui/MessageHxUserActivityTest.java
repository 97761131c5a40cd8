package com.milavia.yehou.main.msg.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import org.robolectric.RuntimeEnvironment;

import com.hyphenate.chat.EMTextMessageBody;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.UserSession;
import app.model.UserInfo;
import app.util.JsonUtils;
import chat.client.ChatClient;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MessageHxUserActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        ChatClient.getInstance().logout();
        server.stop();
    }

    /** Signs the app in as this user (session and IM), as a fresh login would. */
    public static UserInfo become(String token, UserInfo user) {
        ChatClient.getInstance().logout();
        UserSession.getInstance().setLoginToken(token);
        UserSession.getInstance().setLoginUid(user.getImuserId());
        UserInfo info = JsonUtils.fromJson((String) TestSupport.value(app.net.ApiClient.getFullRetrofit()
                .create(app.data.user.UserApi.class).getUserMsg()).data, UserInfo.class);
        UserSession.getInstance().setUserInfo(info);
        ChatClient.getInstance().login(info.getNimAccid(), info.getNimToken());
        ChatClient.getInstance().updateUserInfo(info.getHeadImgThum(), info.getNickName(), info.getGender(), info.getBirthday());
        return info;
    }

    static MessageHxUserActivity openChat(String peer) {
        // the intent MessageHxUserActivity.start builds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageHxUserActivity.class).putExtra("NET_ID_KEY", peer);
        ActivityController<MessageHxUserActivity> controller = Robolectric.buildActivity(MessageHxUserActivity.class, intent).setup();
        MessageHxUserActivity activity = controller.get();
        TestSupport.await(() -> activity.chatUserInfo != null);
        return activity;
    }

    /** The list's first row once it is laid out. */
    public static androidx.recyclerview.widget.RecyclerView.ViewHolder firstRow(androidx.recyclerview.widget.RecyclerView list) {
        TestSupport.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0);
    }

    static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<Integer> types(MessageHxUserActivity activity) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < activity.messageAdapter.getDataCount(); i++) {
            types.add(activity.messageAdapter.getMessageType(i));
        }
        return types;
    }

    @Test
    public void twoAccountsChatBothWaysAfterTheFreeVipUnlock() {
        UserInfo woman = TestSupport.registeredUser(server, "13800000301", 2);
        String womanToken = UserSession.getInstance().getLoginToken();
        UserInfo man = TestSupport.registeredUser(server, "13800000302", 1);
        String manToken = UserSession.getInstance().getLoginToken();
        server.setVip(man.getImuserId(), true);
        server.setGold(man.getImuserId(), 1000);
        become(manToken, man);

        // the gate: no unlock yet, so the unlock dialog; a VIP unlocks for free
        MessageHxUserActivity chat = openChat(woman.getImuserId());
        DialogFragment unlock = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("CHATDIALOG_FRAGMENT");
        unlock.getDialog().findViewById(R.id.vip_goto_pay).performClick();
        TestSupport.await(() -> types(chat).contains(24));

        // she opens the still empty chat: unlocked by him, it has no gate
        become(womanToken, woman);
        MessageHxUserActivity hers = openChat(man.getImuserId());
        assertEquals(null, hers.getSupportFragmentManager().findFragmentByTag("CHATDIALOG_FRAGMENT"));
        assertEquals(List.of(), types(hers));
        become(manToken, man);

        // text with emoji
        chat.inputEdit.setText("hello \uD83D\uDE00");
        chat.findViewById(R.id.btn_send).performClick();
        // image, through the picker's result
        chat.findViewById(R.id.btn_photo).performClick();
        LocalMedia media = new LocalMedia();
        media.setPath("/sdcard/a.jpg");
        media.setMimeType("image/jpeg");
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, picker.requestCode);
        Shadows.shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // location, picked in the location screen
        Shadows.shadowOf((android.app.Application) RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        chat.findViewById(R.id.btn_location).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        MessageLocationSelectActivity selector = Robolectric.buildActivity(MessageLocationSelectActivity.class, pick.intent).setup().get();
        TestSupport.await(() -> selector.adapter.getDataCount() > 0);
        selector.findViewById(R.id.bt_confirm).performClick();
        Shadows.shadowOf(chat).receiveResult(pick.intent, Shadows.shadowOf(selector).getResultCode(), Shadows.shadowOf(selector).getResultIntent());
        // gift, paid through gift/giveGift
        chat.findViewById(R.id.btn_gift).performClick();
        TestSupport.await(() -> chat.getSupportFragmentManager().findFragmentByTag("fragment_dialog_gift_look") != null);
        DialogFragment gift = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("fragment_dialog_gift_look");
        TestSupport.await(() -> ((android.widget.TextView) gift.getDialog().findViewById(R.id.text_gold)).getText().length() > 0);
        android.widget.GridView grid = find(gift.getDialog().getWindow().getDecorView(), android.widget.GridView.class);
        grid.performItemClick(null, 0, 0);
        app.util.SystemInfo.lastClickTime = 0;
        gift.getDialog().findViewById(R.id.text_send).performClick();
        TestSupport.await(() -> types(chat).contains(20));
        assertEquals(List.of(24, 5, 8, 16, 20), types(chat));

        // her open chat hears all four once she is online, each once, and she answers
        become(womanToken, woman);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(List.of(6, 9, 17, 21), types(hers));
        hers.inputEdit.setText("hi");
        hers.findViewById(R.id.btn_send).performClick();

        // his open chat hears the answer once he is back online, once
        become(manToken, man);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(List.of(24, 5, 8, 16, 20, 6), types(chat));
        assertEquals("hi", ((EMTextMessageBody) chat.messageAdapter.getItem(5).getBody()).getMessage());
    }

    /** Without VIP the free unlock offers VIP instead; the chat stays locked on the server. */
    @Test
    public void unlockGateRefusesAManWithoutVip() {
        UserInfo woman = TestSupport.registeredUser(server, "13800000303", 2);
        UserInfo man = TestSupport.registeredUser(server, "13800000304", 1);
        become(UserSession.getInstance().getLoginToken(), man);

        MessageHxUserActivity chat = openChat(woman.getImuserId());
        DialogFragment unlock = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("CHATDIALOG_FRAGMENT");
        unlock.getDialog().findViewById(R.id.vip_goto_pay).performClick();
        TestSupport.await(() -> chat.getSupportFragmentManager().findFragmentByTag("MEMBER_VIP_TAH") != null);
        assertEquals(List.of(), types(chat));
        MessageHxUserActivity again = openChat(woman.getImuserId());
        assertEquals(0, again.chatUserInfo.unbanChat);
    }
}
