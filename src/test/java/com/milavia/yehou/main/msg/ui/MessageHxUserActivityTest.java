/*
 * Tests the one-to-one chat screen end to end and shares helpers with the notice tests in this
 * package. The become helper switches the app session and chat client between accounts. openChat,
 * firstRow, row and dialog wait until views or fragments exist. types reduces a chat to its
 * ordered list of message type numbers, which most assertions compare. The tests cover the unlock
 * gate with and without VIP, sending text, image, location, gift, burn image, voice and recall,
 * the WeChat exchange, the moderation gate, complaints, and the viewer screens. Each message sent
 * in one account's open chat must arrive in the other's once that account is signed back in.
 */
package com.milavia.yehou.main.msg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import org.robolectric.RuntimeEnvironment;

import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.milavia.yehou.Gallery;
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

import java.io.File;
import java.util.ArrayList;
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
        // Signs the chat client out first so the earlier account's connection is closed before
        // this user logs in.
        ChatClient.getInstance().logout();
        // Token and uid go into the session before getUserMsg, so that request is made as this
        // user.
        UserSession.getInstance().setLoginToken(token);
        UserSession.getInstance().setLoginUid(user.getImuserId());
        UserInfo info = JsonUtils.fromJson((String) TestSupport.value(app.net.ApiClient.getFullRetrofit()
                .create(app.data.user.UserApi.class).getUserMsg()).data, UserInfo.class);
        UserSession.getInstance().setUserInfo(info);
        // The chat login uses the IM credentials from the fetched profile, not from the
        // registration result.
        ChatClient.getInstance().login(info.getNimAccid(), info.getNimToken());
        ChatClient.getInstance().updateUserInfo(info.getHeadImgThum(), info.getNickName(), info.getGender(), info.getBirthday());
        // Returns the freshly fetched profile, so a caller can check server-side changes such as
        // the saved WeChat id.
        return info;
    }

    static MessageHxUserActivity openChat(String peer) {
        // the intent MessageHxUserActivity.start builds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageHxUserActivity.class).putExtra("NET_ID_KEY", peer);
        ActivityController<MessageHxUserActivity> controller = Robolectric.buildActivity(MessageHxUserActivity.class, intent).setup();
        MessageHxUserActivity activity = controller.get();
        // chatUserInfo stays null until the partner's chat info has loaded; the callers then look
        // for the gate dialog or read unbanChat.
        TestSupport.await(() -> activity.chatUserInfo != null);
        return activity;
    }

    /** The list's first row once it is laid out. */
    public static androidx.recyclerview.widget.RecyclerView.ViewHolder firstRow(androidx.recyclerview.widget.RecyclerView list) {
        TestSupport.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0);
    }

    /**
     * Searches depth first, root first, and returns the first view of the given type, or null if
     * none matches; it reaches the GridView inside the gift dialog's decor view.
     */
    public static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The types in adapter order, so for example a chat with an unlock, a text and an image reads
     * [24, 5, 8].
     */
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
        // VIP and gold are set on the server before he signs in, so his profile and the free
        // unlock see them.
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
        // No gate fragment, and the chat is still empty, because his unlock covers her side too.
        assertEquals(null, hers.getSupportFragmentManager().findFragmentByTag("CHATDIALOG_FRAGMENT"));
        assertEquals(List.of(), types(hers));
        become(manToken, man);

        // text with emoji
        chat.inputEdit.setText("hello \uD83D\uDE00");
        chat.findViewById(R.id.btn_send).performClick();
        // image, picked in the picker; she gets its file
        Gallery.install();
        chat.findViewById(R.id.btn_photo).performClick();
        Gallery.pick(chat, "walk.jpg");
        EMMessage image = chat.messageAdapter.getItem(types(chat).indexOf(8));
        // The image message's remote URL is a local file path that exists.
        assertTrue(new File(((EMImageMessageBody) image.getBody()).getRemoteUrl()).isFile());
        // location, picked in the location screen
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        chat.findViewById(R.id.btn_location).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        // The picker is built from the very intent the chat started, then its result is fed back
        // through receiveResult.
        MessageLocationSelectActivity selector = Robolectric.buildActivity(MessageLocationSelectActivity.class, pick.intent).setup().get();
        TestSupport.await(() -> selector.adapter.getDataCount() > 0);
        selector.findViewById(R.id.bt_confirm).performClick();
        Shadows.shadowOf(chat).receiveResult(pick.intent, Shadows.shadowOf(selector).getResultCode(), Shadows.shadowOf(selector).getResultIntent());
        // gift, paid through gift/giveGift
        chat.findViewById(R.id.btn_gift).performClick();
        TestSupport.await(() -> chat.getSupportFragmentManager().findFragmentByTag("fragment_dialog_gift_look") != null);
        DialogFragment gift = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("fragment_dialog_gift_look");
        // A non-empty gold text shows that the dialog has its data; only then is the first gift
        // picked.
        TestSupport.await(() -> ((android.widget.TextView) gift.getDialog().findViewById(R.id.text_gold)).getText().length() > 0);
        android.widget.GridView grid = find(gift.getDialog().getWindow().getDecorView(), android.widget.GridView.class);
        grid.performItemClick(null, 0, 0);
        // lastClickTime is zeroed right before the send tap, as before each later confirm tap in
        // these tests.
        app.util.SystemInfo.lastClickTime = 0;
        gift.getDialog().findViewById(R.id.text_send).performClick();
        TestSupport.await(() -> types(chat).contains(20));
        // One type per send: unlock, text, image, location, gift.
        assertEquals(List.of(24, 5, 8, 16, 20), types(chat));
        // his own location's card opens it on the map
        TestSupport.tap(row(chat, 3).findViewById(R.id.card_diff));
        assertEquals(MessageLocationViewerActivity.class.getName(), Shadows.shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // her open chat hears all four once she is online, each once, and she answers
        become(womanToken, woman);
        // 300 ms of main looper time lets the queued incoming messages reach her open chat.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Four incoming types that pair with his four sends; his unlock (type 24) is not listed in
        // her chat.
        assertEquals(List.of(6, 9, 17, 21), types(hers));
        hers.inputEdit.setText("hi");
        hers.findViewById(R.id.btn_send).performClick();

        // his open chat hears the answer once he is back online, once
        become(manToken, man);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // His earlier five entries stay unchanged and her reply is added once, as type 6 at index
        // 5.
        assertEquals(List.of(24, 5, 8, 16, 20, 6), types(chat));
        assertEquals("hi", ((EMTextMessageBody) chat.messageAdapter.getItem(5).getBody()).getMessage());
    }

    /** Without VIP the free unlock offers VIP instead; the chat stays locked on the server. */
    @Test
    public void unlockGateRefusesAManWithoutVip() {
        UserInfo woman = TestSupport.registeredUser(server, "13800000303", 2);
        UserInfo man = TestSupport.registeredUser(server, "13800000304", 1);
        // The session token is the man's here, since he registered last.
        become(UserSession.getInstance().getLoginToken(), man);

        MessageHxUserActivity chat = openChat(woman.getImuserId());
        DialogFragment unlock = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("CHATDIALOG_FRAGMENT");
        unlock.getDialog().findViewById(R.id.vip_goto_pay).performClick();
        // Without VIP the free unlock opens the VIP fragment instead of unlocking.
        TestSupport.await(() -> chat.getSupportFragmentManager().findFragmentByTag("MEMBER_VIP_TAH") != null);
        assertEquals(List.of(), types(chat));
        MessageHxUserActivity again = openChat(woman.getImuserId());
        // A fresh chat reads unbanChat 0 from the server, so the chat stays locked.
        assertEquals(0, again.chatUserInfo.unbanChat);
    }

    /** The wallet's service chat, whose profile the server doesn't answer, still sends his text and takes the gift tap. */
    @Test
    public void serviceChatWithoutThePartnersProfileSendsText() {
        UserInfo man = TestSupport.registeredUser(server, "13800000391", 1);
        become(UserSession.getInstance().getLoginToken(), man);
        com.milavia.yehou.main.me.ui.WalletNewActivity wallet = Robolectric.buildActivity(
                com.milavia.yehou.main.me.ui.WalletNewActivity.class).setup().get();
        // The wallet's msg_tv starts the service chat; that chat is then built from the intent the
        // wallet started.
        TestSupport.tap(wallet.findViewById(R.id.msg_tv));
        MessageHxUserActivity chat = Robolectric.buildActivity(MessageHxUserActivity.class,
                Shadows.shadowOf(wallet).getNextStartedActivity()).setup().get();
        // Waits until userChatInfo has been requested exactly once and the loading dialog has
        // closed, so sending starts after the failed profile load.
        TestSupport.await(() -> server.requests("im/userChatInfo") == 1 && !chat.loadingDialog.isShowing());

        chat.inputEdit.setText("hello");
        chat.findViewById(R.id.btn_send).performClick();
        chat.findViewById(R.id.btn_gift).performClick();
        // Only the text (type 5) is listed; the gift tap adds nothing.
        assertEquals(List.of(5), types(chat));
    }

    static DialogFragment dialog(MessageHxUserActivity chat, String tag) {
        // Waits until the fragment with this tag is attached, then returns it cast to
        // DialogFragment.
        TestSupport.await(() -> chat.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Saves one's WeChat id through the dialog the exchange opens when none is stored. */
    static void saveWechat(MessageHxUserActivity chat, String wechat) {
        android.app.Dialog d = dialog(chat, "CHANGEWECHAT_FRAGMENT").getDialog();
        ((android.widget.EditText) d.findViewById(R.id.wechat_input)).setText(wechat);
        // Zeroed so the confirm tap is not held back by the click just before it.
        app.util.SystemInfo.lastClickTime = 0;
        d.findViewById(R.id.confirm_button).performClick();
    }

    /** The chat's row at position, scrolled into view. */
    static View row(MessageHxUserActivity chat, int position) {
        // Scrolls first, since a row far from view has no holder.
        chat.messageList.scrollToPosition(position);
        TestSupport.await(() -> shownRow(chat, position) != null);
        View row = shownRow(chat, position);
        // If the row left view between the wait and the read, the helper scrolls and waits again.
        return row != null ? row : row(chat, position); // the list moved on meanwhile
    }

    static View shownRow(MessageHxUserActivity chat, int position) {
        // Returns the row only when it is bound and actually shown; otherwise null.
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = chat.messageList.findViewHolderForAdapterPosition(position);
        return holder != null && holder.itemView.isShown() ? holder.itemView : null;
    }

    static void touch(View view, int action) {
        // One pointer at (0, 0) with downTime 0 and eventTime now, enough for the press and
        // release handlers.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    /** He asks for WeChat, sends a burn image, a voice and a recalled text; she declines, then accepts, and opens the burn image once. */
    @Test
    public void wechatExchangeBurnImageVoiceAndRecall() {
        UserInfo woman = TestSupport.registeredUser(server, "13800000305", 2);
        String womanToken = UserSession.getInstance().getLoginToken();
        UserInfo man = TestSupport.registeredUser(server, "13800000306", 1);
        String manToken = UserSession.getInstance().getLoginToken();
        server.setVip(man.getImuserId(), true);
        // She opens her chat before he sends anything, so her open screen receives everything
        // live.
        become(womanToken, woman);
        MessageHxUserActivity hers = openChat(man.getImuserId());
        become(manToken, man);
        MessageHxUserActivity chat = openChat(woman.getImuserId());
        dialog(chat, "CHATDIALOG_FRAGMENT").getDialog().findViewById(R.id.vip_goto_pay).performClick();
        TestSupport.await(() -> types(chat).contains(24));

        // WeChat request: with no id stored he saves one first (user/editUserMsg), then confirms
        chat.findViewById(R.id.btn_wechat).performClick();
        // He has no WeChat id stored, so the request first opens the save dialog, then the apply
        // dialog.
        saveWechat(chat, "wx_man");
        dialog(chat, "APPLYCHANGE_FRAGMENT").getDialog().findViewById(R.id.confirm_text).performClick();
        // burn-after-reading image
        Gallery.install();
        chat.findViewById(R.id.btn_burn).performClick();
        Gallery.pick(chat, "sea.jpg");
        // voice: hold the record button for two seconds
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Switches the input to voice mode so the record button becomes usable.
        chat.findViewById(R.id.audio_type).performClick();
        View record = chat.findViewById(R.id.audio_record_btn);
        touch(record, MotionEvent.ACTION_DOWN);
        // Two seconds of looper time between press and release give the recording its length.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        touch(record, MotionEvent.ACTION_UP);
        TestSupport.await(() -> types(chat).contains(12));
        // a text, recalled through its options
        chat.inputEdit.setText("oops");
        chat.findViewById(R.id.btn_send).performClick();
        // Row 4 is the text just sent; a long press on its content opens the options dialog.
        row(chat, 4).findViewById(R.id.content_et).performLongClick();
        // The third option recalls the message, which turns its entry into type 25.
        dialog(chat, "MessageUserDialog").getDialog().findViewById(R.id.tv_option_third).performClick();
        assertEquals(List.of(24, 22, 18, 12, 25), types(chat));
        // The profile refetched by become carries the id saved through the dialog.
        assertEquals("wx_man", become(manToken, man).getWechat());

        // she hears all of it; the recalled text leaves a tip
        become(womanToken, woman);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Her side lists request, burn image, voice and the recall tip, each once.
        assertEquals(List.of(23, 19, 13, 25), types(hers));
        // The recall tip text is read from the custom body's USER_RECALL_TIP_CONTEXT parameter.
        assertEquals("对方已撤回了一条消息", ((com.hyphenate.chat.EMCustomMessageBody) hers.messageAdapter.getItem(3).getBody())
                .getParams().get("USER_RECALL_TIP_CONTEXT"));
        // the burn image opens once: closing it marks it fired
        View burn = row(hers, 1).findViewById(R.id.status_icon);
        // Pressing shows the burn image, and releasing hides it and sets the message's fired
        // attribute to 1.
        touch(burn, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, hers.burnImageView.getVisibility());
        touch(burn, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, hers.burnImageView.getVisibility());
        assertEquals(1, hers.messageAdapter.getItem(1).getIntAttribute("fired", 0));
        // A second press on a fired image no longer shows it.
        touch(burn, MotionEvent.ACTION_DOWN);
        assertEquals(View.GONE, hers.burnImageView.getVisibility());
        // she declines, saving her own id first
        TestSupport.tap(row(hers, 0).findViewById(R.id.tv_send_wechat));
        saveWechat(hers, "wx_woman");
        // Her refusal adds a fifth entry to her chat.
        TestSupport.await(() -> types(hers).size() == 5);

        // he sees the refusal and asks again, now with his id stored
        become(manToken, man);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Row 5 in his chat is her refusal, showing its status text.
        assertEquals("已拒绝", ((TextView) row(chat, 5)
                .findViewById(R.id.tv_accounts_time)).getText().toString());
        chat.findViewById(R.id.btn_wechat).performClick();
        // His id is now stored, so the apply dialog opens directly, without the save dialog.
        dialog(chat, "APPLYCHANGE_FRAGMENT").getDialog().findViewById(R.id.confirm_text).performClick();

        // she accepts: her answer carries her id
        become(womanToken, woman);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Row 5 in her chat is his second request, and tv_mine_wechat accepts it with her stored
        // id.
        TestSupport.tap(row(hers, 5).findViewById(R.id.tv_mine_wechat));
        become(manToken, man);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Row 7 in his chat is her accept answer, which shows her id.
        assertEquals("微信ID:wx_woman", ((TextView) row(chat, 7)
                .findViewById(R.id.tv_mine_wechat_id)).getText().toString());
    }

    static String gateMessage(MessageHxUserActivity chat) {
        android.app.Dialog d = null;
        // Keeps the last shown IconMessageDialog; if none was shown, d stays null and the read
        // below throws.
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            d = shown instanceof app.ui.dialog.IconMessageDialog ? shown : d;
        }
        String text = ((TextView) d.findViewById(R.id.content_view)).getText().toString();
        // Its button closes the gate, and the chat activity must be finishing.
        d.findViewById(R.id.action_button).performClick();
        assertEquals(true, chat.isFinishing());
        return text;
    }

    /** A frozen partner or a muted user is stopped at the gate; otherwise complain opens the report, which the server takes. */
    @Test
    public void gateStopsFrozenPartnerAndMutedUserAndComplainReports() {
        UserInfo woman = TestSupport.registeredUser(server, "13800000307", 2);
        UserInfo man = TestSupport.registeredUser(server, "13800000308", 1);
        String manToken = UserSession.getInstance().getLoginToken();
        server.setModeration(woman.getImuserId(), true, false);
        // The man is the current session user; with her frozen, the gate shows user_is_frozen.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_is_frozen), gateMessage(openChat(woman.getImuserId())));
        server.setModeration(woman.getImuserId(), false, false);
        server.setModeration(man.getImuserId(), false, true);
        become(manToken, man);
        // With him muted, the gate shows the group_disbanded string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.group_disbanded), gateMessage(openChat(woman.getImuserId())));
        server.setModeration(man.getImuserId(), false, false);
        // Signed in again after the moderation is cleared, so the next chat opens without a gate.
        become(manToken, man);

        MessageHxUserActivity chat = openChat(woman.getImuserId());
        chat.findViewById(R.id.btn_complain).performClick();
        Intent intent = Shadows.shadowOf(chat).getNextStartedActivity();
        // The complaint intent carries biz 4.
        assertEquals(4, intent.getIntExtra("biz", 0));
        com.milavia.yehou.main.park.ui.ComplainActivity complain = Robolectric.buildActivity(
                com.milavia.yehou.main.park.ui.ComplainActivity.class, intent).setup().get();
        complain.onComplainSelected("骚扰");
        complain.descriptionInput.setText("发骚扰信息");
        app.util.SystemInfo.lastClickTime = 0;
        complain.submitView.performClick();
        // The QMUI dialog appears once the server has accepted the report.
        TestSupport.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.qmuiteam.qmui.widget.dialog.QMUIDialog);
        // The report is aimed at the chat partner.
        assertEquals(woman.getImuserId(), complain.dynamicItem.toUserId);
    }

    /** Her picture, video and location rows open their viewers, which show what she sent. */
    @Test
    public void messageRowsOpenTheViewers() {
        UserInfo woman = TestSupport.registeredUser(server, "13800000309", 2);
        String womanToken = UserSession.getInstance().getLoginToken();
        UserInfo man = TestSupport.registeredUser(server, "13800000310", 1);
        String manToken = UserSession.getInstance().getLoginToken();
        become(womanToken, woman);
        // She sends image, video and location straight through the chat client, bypassing the chat
        // screen.
        ChatClient.getInstance().sendMessage(com.hyphenate.chat.EMMessage.createImageSendMessage("/sdcard/p.jpg", false, man.getImuserId()));
        ChatClient.getInstance().sendMessage(com.hyphenate.chat.EMMessage.createVideoSendMessage("/sdcard/v.mp4", "", 3, man.getImuserId()));
        ChatClient.getInstance().sendMessage(com.hyphenate.chat.EMMessage.createLocationSendMessage(31.2304, 121.4737, "人民广场", man.getImuserId()));
        become(manToken, man);
        MessageHxUserActivity chat = openChat(woman.getImuserId());
        // He receives them as types 9, 15 and 17 in sending order.
        assertEquals(List.of(9, 15, 17), types(chat));

        row(chat, 0).performClick();
        MessagePictureViewerActivity picture = Robolectric.buildActivity(MessagePictureViewerActivity.class,
                Shadows.shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals("/sdcard/p.jpg", picture.pictureUrl);

        // Registers a 3000 ms file with no preparation delay for the video path, so the shadow
        // player can prepare and play it.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource("/sdcard/v.mp4"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        row(chat, 1).findViewById(R.id.big_avatar).performClick();
        MessageVideoViewerActivity video = Robolectric.buildActivity(MessageVideoViewerActivity.class,
                Shadows.shadowOf(chat).getNextStartedActivity()).setup().get();
        // 100 ms of looper time lets the player finish preparing and the loading layout hide.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, video.loadingLayout.getVisibility());
        video.findViewById(R.id.sv_video).performClick();
        assertEquals(true, video.player.isPlaying());

        row(chat, 2).performClick();
        MessageLocationViewerActivity location = Robolectric.buildActivity(MessageLocationViewerActivity.class,
                Shadows.shadowOf(chat).getNextStartedActivity()).setup().get();
        // Waits until the map camera targets the sent latitude.
        TestSupport.await(() -> location.map.getCameraPosition().target.latitude == 31.2304);
        assertEquals("人民广场", location.locationBody.getAddress());
    }
}
