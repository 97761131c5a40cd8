/*
 * Runs a one-to-one chat screen: it reads the peer account from the launching intent, clears the
 * list, loads history through NimMessageManager and fetches the peer's profile through
 * AccountViewModel, while NIM observers feed in new messages, status changes and revokes. Every
 * outgoing message is built by MessageBuilder after a network check and shown through
 * appendMessage, which adds it to MessageAdapter, scrolls to the end and empties the text box.
 * History and live messages both go through addMessages, which keeps only peer-to-peer messages of
 * this session and sends read receipts for some types. The input row switches between text,
 * hold-to-talk, emoji board and an attachment panel by toggling view visibility and the shared
 * flags voiceMode, emojiChecked and blockingScroll. Observers registered in onCreate and initViews
 * are removed again in onDestroy.
 */
package com.milavia.yehou.main.msg.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.services.core.PoiItem;
import com.green.hand.library.widget.EmojiBoard;
import com.green.hand.library.widget.EmojiEdittext;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.RevokeType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.RealIdentityActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.widget.DiffuseView;
import com.milavia.yehou.widget.LMRecyclerView;

import core.shared.app.adapter.BaseMediaAdapter;
import core.shared.app.adapter.MessageAdapter;
import core.shared.app.audio.AudioConfig;
import core.shared.app.bean.ChatUserInfo;
import core.shared.app.bean.ChatUserInfoRequest;
import core.shared.app.bean.UserInfo;
import core.shared.app.bean.message.BurnImageAttachment;
import core.shared.app.bean.message.ChatMessage;
import core.shared.app.im.EventBus;
import core.shared.app.im.MediaPlayerManager;
import core.shared.app.im.PermissionUtils;
import core.shared.app.im.PictureImageEngine;
import core.shared.app.im.nim.GiftAttachment;
import core.shared.app.im.nim.MessageBuilder;
import core.shared.app.im.nim.NimMessageManager;
import core.shared.app.im.nim.StickerAttachment;
import core.shared.app.manager.ConfigManager;
import core.shared.app.manager.UserManager;
import core.shared.app.net.model.Resource;
import core.shared.app.ui.account.viewmodel.AccountViewModel;
import core.shared.app.ui.base.BaseActivity;
import core.shared.app.ui.base.dialog.ConfirmDialog;
import core.shared.app.ui.base.dialog.GiftMessageDialog;
import core.shared.app.ui.base.dialog.LoadingDialog;
import core.shared.app.ui.base.dialog.MessageMenuDialog;
import core.shared.app.ui.base.dialog.TipDialog;
import core.shared.app.ui.gift.dialog.GiftLookDialogFragment;
import core.shared.app.util.ActivityUtils;
import core.shared.app.util.ImageLoader;
import core.shared.app.util.JsonUtils;
import core.shared.app.util.LogUtils;
import core.shared.app.util.MediaTypeUtils;
import core.shared.app.util.NetworkUtils;
import core.shared.app.util.ResourceUtils;
import core.shared.app.util.ThreadUtils;
import core.shared.app.util.ToastUtils;
import core.shared.app.widget.sticker.StickerManager;
import core.shared.app.widget.sticker.StickerSelectListener;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

/**
 * The activity is its own click, text-watcher, sticker, audio-record, item-click and
 * handler-message listener, so all these callbacks run on this instance and share the fields
 * below; update is overridden from BaseActivity further down.
 */
public class MessageUserActivity extends BaseActivity implements View.OnClickListener, TextWatcher, StickerSelectListener, IAudioRecordCallback, AdapterView.OnItemClickListener, ThreadUtils.OnMessageListener {

    public ImageView stateBack;// back
    public TextView toolTitle;// title
    public EmojiEdittext mEditText;// edit texx
    public TextView voiceSpeak;// txt save
    public LMRecyclerView mRecyclerView;
    public ImageButton voice_btn;// voice btn
    public ImageView mKeyboardSwitchButton;// key board
    public ImageView voiceSwitchButton;// voice btn
    public Button mHoldBtn;// hod_button
    public ImageView cameraButton; // show_Attachment_btn
    public ImageView videoCallButton;// btn_call
    public ImageView faceAuthIcon; // icon_face
    public CheckBox emojiToggle;// emoji
    public TextView emojiLabel;//emoji
    public EmojiBoard emojiBoard;//emoji
    public ImageView giftToggle;//btn_gift
    public FrameLayout voiceScrollview;//voice_scrollview_box
    public View recordVolumePanel; //include_layout_audio_record_hint
    public ImageView voiceModeIcon;//small_voice_key
    public LinearLayout inputContainer;//typingSection
    public Chronometer recordTimer;//audio_timer
    public TextView recordHint;//audio_hint
    public LinearLayout recordHintLayout;//audio_hint_lin
    public ImageView mediaImage;
    public String targetUserId;
    public MessageAdapter messageAdapter;// 留言列出结果
    public AccountViewModel viewModel;
    public LoadingDialog progressDialog;
    /**
     * Guards RxBus registration so initViews registers this activity at most once; onDestroy
     * unregisters and sets it back to false.
     */
    public boolean rxRegistered = false;
    /**
     * True from onRecordStart until finishRecording runs; setRecordCancelled ignores finger moves
     * while it is false, and onRecordFail only shows a toast while it is true.
     */
    public boolean recording = false;
    /**
     * Cancel state currently shown in the record hint; startRecording resets it to false, and
     * setRecordCancelled only changes the hint when this value flips.
     */
    public boolean recordCancelled = false;
    /**
     * Set while a hold-to-talk finger is down or moving, so the layout manager's
     * canScrollVertically returns false and the list stays still; onRecordStart also uses it to
     * show the record panel only while the finger is still down.
     */
    public boolean blockingScroll = false;
    public String logTag = "MessageUserActivity"; // tag
    public ChatUserInfo chatUserInfo;
    public ImageView burnImageButton; // btn burn pic
    public ImageView imageButton; // pic
    public ImageView videoButton; //video
    public ImageView locationButton; // location
    /**
     * Read by the small_voice_key click to pick which way to switch: while true the next tap shows
     * the voice area, while false it hides it; setVoiceMode stores the opposite of its argument
     * here.
     */
    public boolean voiceMode = true;
    /**
     * Whether the emoji toggle was last checked through its own click; setPanelVisible reads it to
     * decide whether changing the panel should also uncheck the toggle.
     */
    public boolean emojiChecked;

    /**
     * Set by the burn-image and image buttons before the picker opens and read when the result
     * returns, so a picked photo goes to sendBurnImage when true and sendImage when false; the
     * video button leaves it as it was.
     */
    public boolean burnImageMode;
    public FrameLayout bottomPanel;// box
    public ImageView moreButton; //box
    /**
     * Created on the first hold-to-talk press by initAudioRecorder and reused afterwards;
     * startRecording and finishRecording call it directly, so initAudioRecorder must have run
     * first.
     */
    public AudioRecorder audioRecorder;// audio
    public DiffuseView diffuseView;
    /**
     * Receives the history query started in initFromIntent; only code 200 with a non-null list
     * reaches the list, any other code or a null list is dropped without a message to the user.
     */
    public RequestCallback<List<IMMessage>> historyCallback = new RequestCallbackWrapper<List<IMMessage>>() {
        @Override
        public void onResult(int code, List<IMMessage> messages, Throwable exception) {
            LogUtils.d(logTag, "getHistoryMessage-onResult-messages = " + JsonUtils.toJson(messages));
            Log.e("New", "getHistoryMessage-onResult-messages = " + JsonUtils.toJson(messages));
            if (code == 200 && messages != null) {
                // The returned list is reversed in place before being appended one by one at the
                // end of the adapter, so for a returned list [a, b, c] the rows are added as c, b,
                // a.
                Collections.reverse(messages);
                addMessages(messages);
            }
        }
    };
    /**
     * Built in initViews, stopped in onPause, and released and set to null in onDestroy; audio
     * taps in onItemClick play through it.
     */
    public MediaPlayerManager mediaPlayer;// 媒体播放器

    /**
     * Layout resource whose view ids initViews looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_user;
    }

    /**
     * Sticker picker callback: category and sticker name go straight to sendSticker, which builds
     * the message and appends it.
     */
    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
        LogUtils.d(logTag, "onStickerSelected-categoryName = " + categoryName);
        LogUtils.d(logTag, "onStickerSelected-stickerName = " + stickerName);
        sendSticker(categoryName, stickerName);
    }

    /**
     * Only logs; emoji characters reach the text box through the EmojiBoard item listener set in
     * initViews, not through this callback.
     */
    @Override
    public void onEmojiSelected(String key) {
        LogUtils.d(logTag, "onEmojiSelected-key = " + key);
    }

    /**
     * Acts only on RESULT_OK and on two request codes: 3 is the location picker, started from the
     * location button or after the location permission is granted, and
     * PictureConfig.CHOOSE_REQUEST is the gallery or camera picker from openMediaPicker or
     * openCamera. Any other code or a cancelled result does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(logTag, "onActivityResult-------->>>1");
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    LogUtils.d(logTag, "onActivityResult-------->>>2");
                    // The location picker returns a PoiItem under SELECT_ADDRESS_KEY, which is
                    // passed unchanged to sendLocation.
                    PoiItem Address = data.getParcelableExtra("SELECT_ADDRESS_KEY");
                    sendLocation(Address);
                    break;

                case PictureConfig.CHOOSE_REQUEST:

                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the last selected item is used; openMediaPicker allows up to two picks,
                    // and with two picked the first is ignored.
                    LocalMedia localMedia = selectList.get(selectList.size() - 1);
                    // Path choice: the cropped path first, replaced by getAndroidQToPath on API 29
                    // and 30 (Q and R), and any empty result falls back to getPath; e.g. on API 30
                    // with an empty Q path, the original getPath value is sent.
                    String path = localMedia.getCutPath();
                    // Android Q、R 版本使用 AndroidQToPath 地址
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q || Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                        path = localMedia.getAndroidQToPath();
                    }
                    if (TextUtils.isEmpty(path)) {
                        path = localMedia.getPath();
                    }
                    LogUtils.d(logTag,"onActivityResult-url = " + path);
                    // MediaTypeUtils decides video versus image from the picked item, so the
                    // branch follows the item itself rather than which button opened the picker;
                    // for images burnImageMode picks between burn and normal sending.
                    if (MediaTypeUtils.isVideo(localMedia)) {
                        LogUtils.d(logTag,"onActivityResult--->select video");
                        sendVideo(path);
                    } else {
                        LogUtils.d(logTag,"onActivityResult--->select photo-isSendBurnImage = " + burnImageMode);
                        if (burnImageMode) {
                            sendBurnImage(path);
                        } else {
                            sendImage(path);
                        }
                    }
                    PictureSelector.obtainMultipleResult(data).clear();
                    break;


            }
        }


    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * An open attachment panel absorbs the back press: it is hidden and the screen stays.
     * Otherwise an open emoji board is toggled and the normal back handling still runs in the same
     * press.
     */
    @Override
    public void onBackPressed() {
        if (bottomPanel != null && bottomPanel.getVisibility() == View.VISIBLE) {
            setPanelVisible(false, View.GONE);
            return;
        }
        if (emojiBoard.getVisibility() == View.VISIBLE) {

            toggleEmojiBoard();
        }
        super.onBackPressed();
    }

    /**
     * Dispatches clicks on every view that registered this activity, keyed by view id; the send
     * button and the emoji label both send whatever is in the text box.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭
            case R.id.tool_back_state:
                ActivityUtils.hideSoftInput(this);
                finish();
                break;
            //发送信息
            case R.id.tool_txt_save:
                sendTextMessage();
                break;
            case R.id.emoji_label:// send
                sendTextMessage();
                break;
            // Opens the attachment panel: focus and keyboard go first, setPanelVisible freezes the
            // list height while the panel appears, and the input row is put back into text mode
            // with the keyboard switch showing.
            case R.id.moreToggle:
                mEditText.clearFocus();
                ActivityUtils.hideSoftInput(this);
                setPanelVisible(true, View.VISIBLE);
                scrollToBottom();
                mKeyboardSwitchButton.setVisibility(View.VISIBLE);
                voiceSwitchButton.setVisibility(View.GONE);
                mHoldBtn.setVisibility(View.GONE);
                mEditText.setVisibility(View.VISIBLE);
                break;
            // Switches the row to hold-to-talk: keyboard and panel are hidden, the hold button and
            // voice switch are shown and the text box is hidden, so keyboardSwitchButton leads to
            // voice input and voiceSwitchButton leads back.
            case R.id.keyboardSwitchButton:
                mEditText.clearFocus();
                ActivityUtils.hideSoftInput(this);
                setPanelVisible(false, View.GONE);
                mKeyboardSwitchButton.setVisibility(View.GONE);
                voiceSwitchButton.setVisibility(View.VISIBLE);
                mHoldBtn.setVisibility(View.VISIBLE);
                mEditText.setVisibility(View.GONE);
                break;
            // Back to text input: panel hidden, text box shown and focused, and the soft keyboard
            // opened after focus so it attaches to the box.
            case R.id.voiceSwitchButton:
                setPanelVisible(false, View.GONE);
                mKeyboardSwitchButton.setVisibility(View.VISIBLE);
                voiceSwitchButton.setVisibility(View.GONE);
                mHoldBtn.setVisibility(View.GONE);
                mEditText.setVisibility(View.VISIBLE);
                mEditText.requestFocus();
                ActivityUtils.showSoftInput(this);
                break;
            // A CheckBox flips its checked state before its click listener runs, so isChecked here
            // is the new state. Checked: keyboard hidden, list scrolled, board toggled and send
            // label shown; unchecked: flag and label cleared and the board toggled again.
            // setVoiceMode(false) runs first so the voice area closes either way.
            case R.id.emojiToggle:// emoji
                setVoiceMode(false);
                if (emojiToggle.isChecked()) {
                    emojiChecked = true;
                    mEditText.clearFocus();
                    ActivityUtils.hideSoftInput(this);
                    scrollToBottom();
                    toggleEmojiBoard();
                    emojiLabel.setVisibility(View.VISIBLE);
                    mKeyboardSwitchButton.setVisibility(View.VISIBLE);
                    voiceSwitchButton.setVisibility(View.GONE);
                    mHoldBtn.setVisibility(View.GONE);
                    mEditText.setVisibility(View.VISIBLE);
                    break;
                }
                emojiChecked = false;
                emojiLabel.setVisibility(View.GONE);
                ActivityUtils.hideSoftInput(this);
                toggleEmojiBoard();
                break;
            case R.id.btn_gift://收发礼物
                // Needs chatUserInfo, which is only set after requestChatUserInfo succeeds; the
                // dialog is built for the peer's toUserId and each gift chosen in it is passed to
                // sendGift with its name, id, url and count.
                GiftLookDialogFragment giftLookDialogFragment = GiftLookDialogFragment.newInstance(chatUserInfo.toUserId);
                giftLookDialogFragment.setOnGiftSendListener(new GiftLookDialogFragment.OnGiftSendListener() {
                    @Override
                    public void onGiftSend(int giftId, String name, String url, int count) {
                        sendGift(name, giftId, url, count);
                    }
                });

                giftLookDialogFragment.show(getSupportFragmentManager(), "fragment_dialog_gift_look");
                break;
            // Location needs ACCESS_FINE_LOCATION: without it the permission is requested with
            // code 771 and onRequestPermissionsResult opens the picker once granted; with it the
            // picker starts now with request code 3, which onActivityResult matches.
            case R.id.cusrom_Mesbox:// location
                setVoiceMode(false);
                if (!PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 771);
                    return;
                }
                Intent intent = new Intent(this, MessageLocationSelectActivity.class);
                startActivityForResult(intent, 3);
                break;
            // burnImageMode is set before the picker opens so the returned photo is routed to
            // sendBurnImage; openCamera passes the negation of its argument, here false, to
            // MediaTypeUtils.selectMedia.
            case R.id.burnImageButton:
                setVoiceMode(false);
                burnImageMode = true;
                openCamera(true);
                break;
            // Opens the image gallery and clears burnImageMode so a picked photo is sent as a
            // normal image.
            case R.id.sendLocationButton:// image
                setVoiceMode(false);
                burnImageMode = false;
                openMediaPicker(false);
                break;
            // Opens the video gallery; burnImageMode keeps its previous value, which only matters
            // if the returned item is not detected as a video.
            case R.id.sendVideoButton:// video
                setVoiceMode(false);
                openMediaPicker(true);
                break;
            // voiceMode decides the direction: while true the icon becomes the keyboard,
            // voiceScrollview is shown and the emoji board, label, toggle and panel are closed;
            // while false the small_voice icon returns and the voice area hides. Either way the
            // flag flips and the text row is reset.
            case R.id.small_voice_key:// lay out voice and text
                if (voiceMode) {
                    voiceModeIcon.setImageResource(R.drawable.keyboard);
                    voiceScrollview.setVisibility(View.VISIBLE);
                    emojiLabel.setVisibility(View.GONE);
                    emojiBoard.setVisibility(View.GONE);
                    emojiToggle.setChecked(false);
                    setPanelVisible(false, View.GONE);
                } else {
                    voiceModeIcon.setImageResource(R.drawable.small_voice);
                    voiceScrollview.setVisibility(View.GONE);
                }
                voiceMode = !voiceMode;
                mEditText.clearFocus();
                ActivityUtils.hideSoftInput(this);
                scrollToBottom();
                mKeyboardSwitchButton.setVisibility(View.VISIBLE);
                voiceSwitchButton.setVisibility(View.GONE);
                mHoldBtn.setVisibility(View.GONE);
                mEditText.setVisibility(View.VISIBLE);
                // Every tap on small_voice_key sets a new touch listener on voice_btn, replacing
                // the previous one; it follows the same recording flow as the hold button listener
                // in initViews.
                voice_btn.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Missing permissions are requested one at a time, one per touch, with
                        // request code 769 for RECORD_AUDIO and 770 for WRITE_EXTERNAL_STORAGE;
                        // returning true consumes the touch so no recording starts until both are
                        // held.
                        if (!PermissionUtils.hasPermission(MessageUserActivity.this, Manifest.permission.RECORD_AUDIO)) {
                            String[] neededPermissions = {Manifest.permission.RECORD_AUDIO};
                            PermissionUtils.requestPermissions(MessageUserActivity.this, neededPermissions, 769);
                            return true;
                        }
                        if (!PermissionUtils.hasPermission(MessageUserActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String[] neededPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            PermissionUtils.requestPermissions(MessageUserActivity.this, neededPermissions, 770);
                            return true;
                        }


                        // A press starts a clip: playing audio rows are reset, list scrolling is
                        // blocked, the recorder is created if needed and recording begins.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // 重置语音播放状态
                            if (messageAdapter != null) {
                                messageAdapter.resetAudioPlayState();
                            }
                            blockingScroll = true;
                            // 初始化录音器
                            initAudioRecorder();
                            // 开始录音
                            startRecording();
                        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                            // Release or cancel unblocks scrolling and finishes the clip, passing
                            // isTouchOutside as the cancel flag, so lifting the finger outside the
                            // button area cancels rather than completes.
                            blockingScroll = false;
                            // 完成录音
                            finishRecording(isTouchOutside(v, event));
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            // Moving keeps scrolling blocked and swaps the hint between normal and
                            // cancel as the finger crosses the edge tested by isTouchOutside.
                            blockingScroll = true;
                            // 设置录制取消的标志
                            setRecordCancelled(isTouchOutside(v, event));
                        }
                        // Returning false leaves the event to the view's own touch handling.
                        return false;
                    }
                });
                break;
        }
    }
    /**
     * initViews must run before initFromIntent, because the latter sets listeners on the text box
     * and clears the adapter that initViews creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        registerMessageObservers(true);
        initFromIntent(getIntent());
    }

    /**
     * Registers the three NIM observers with true and unregisters them with false through the same
     * calls; onCreate passes true and onDestroy passes false, so each registration has a matching
     * removal.
     */
    private void registerMessageObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(newMessageObserver, register);
        service.observeMsgStatus(messageStatusObserver, register);
        service.observeRevokeMessage(messageRevokeObserver, register);
    }

    /**
     * The argument is negated before reaching MediaTypeUtils.selectMedia; the result comes back
     * through onActivityResult under the picker request code.
     */
    public void openCamera(boolean businessPhoto) {
        MediaTypeUtils.selectMedia(this, !businessPhoto, false, 1);
    }

    /**
     * Same shape as the other send methods: with no network a toast is shown and nothing is built;
     * otherwise the message is created for targetUserId and shown through appendMessage.
     */
    public void sendBurnImage(String filePath) {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(R.string.network_is_not_available);
            return;
        }
        IMMessage message = MessageBuilder.createBurnImageMessage(targetUserId, new File(filePath));
        appendMessage(message);
    }

    /**
     * Undoes the registrations made at creation: RxBus, the NIM observers, the ThreadUtils
     * listener and the EventBus observer, then releases the media player; chatUserInfo is cleared
     * last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        rxRegistered = false;
        registerMessageObservers(false);
        ThreadUtils.getInstance().removeListener(this);
        EventBus.getInstance().deleteObserver(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        chatUserInfo = null;
    }

    /**
     * The id picks the action for the tapped item, not a row id: 10 opens the peer profile, -1
     * opens the message menu, 2 to 8 and 11 open or play the attachment by type. Sender check,
     * burn-read state and attachment are read for the item at position before the switch.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean isCurrentUserSendMsg = MessageBuilder.isSelf(messageAdapter.getItem(position).getFromAccount());
        boolean isNormal = NimMessageManager.getInstance().isBurnRead(messageAdapter.getItem(position));
        MsgAttachment msgAttachment = messageAdapter.getItem(position).getAttachment();
        switch ((int) id) {
            // 个人信息
            case 10:
                // The profile opens only after chatUserInfo has loaded and only when its customer
                // value is 0.
                if (chatUserInfo != null && chatUserInfo.customer == 0) {
                    DetailActivity.start(this, chatUserInfo.toUserId);
                }
                break;
            case -1:
                // Custom messages that are not burn-read get no menu; burn-read custom messages
                // and every other type go on to showMessageMenu.
                if ((messageAdapter.getItem(position).getMsgType() == MsgTypeEnum.custom && !isNormal)) {
                    return;
                }
                showMessageMenu(position);
                break;
            case 2:
                // Images open from getUrl; when that is empty, a received image falls back to its
                // thumbnail url.
                if (msgAttachment instanceof ImageAttachment) {
                    ImageAttachment imageAttachment = (ImageAttachment) msgAttachment;
                    String url1 = imageAttachment.getUrl();
                    if (TextUtils.isEmpty(url1)) {
                        url1 = isCurrentUserSendMsg ? imageAttachment.getUrl() : imageAttachment.getThumbUrl();
                    }
                    MessagePictureViewerActivity.start(this, url1);
                }
                break;
            case 3:
                if (msgAttachment instanceof StickerAttachment) {
                    StickerAttachment customAttachment = (StickerAttachment) msgAttachment;
                    if (customAttachment != null) {
                        MessagePictureViewerActivity.start(this, StickerManager.getStickerUrl(customAttachment.getCategory(), customAttachment.getStickerName()));
                    }
                }
                break;

            case 4:
                // Audio, video and location taps send a read receipt before opening. Audio plays
                // the local path for the user's own messages and the remote url for received ones,
                // and the adapter marks that row as playing so onHandlerMessage can reset it
                // later.
                NimMessageManager.getInstance().sendReadReceipt(messageAdapter.getItem(position), messageAdapter.getItem(position).getFromAccount());
                if (msgAttachment instanceof AudioAttachment) {
                    AudioAttachment audioAttachment = (AudioAttachment) msgAttachment;
                    String audioUrl1 = isCurrentUserSendMsg ? audioAttachment.getPath() : audioAttachment.getUrl();
                    mediaPlayer.play(audioUrl1, false);
                    if (messageAdapter != null) {
                        messageAdapter.setPlayingPosition(position);
                    }
                }
                break;
            case 5:
                NimMessageManager.getInstance().sendReadReceipt(messageAdapter.getItem(position), messageAdapter.getItem(position).getFromAccount());
                // Video source: local path if set, else the url, but a received video always uses
                // the url; e.g. a received video with a local path still opens from getUrl.
                if (msgAttachment instanceof VideoAttachment) {
                    VideoAttachment videoAttachment = (VideoAttachment) msgAttachment;
                    String videoUrl = videoAttachment.getPath();
                    if (TextUtils.isEmpty(videoUrl)) {
                        videoUrl = videoAttachment.getUrl();
                    }
                    if (!isCurrentUserSendMsg) {
                        videoUrl = videoAttachment.getUrl();
                    }

                    MessageVideoViewerActivity.start(this, videoUrl);
                }
                break;
            case 6:
                NimMessageManager.getInstance().sendReadReceipt(messageAdapter.getItem(position), messageAdapter.getItem(position).getFromAccount());
                if (msgAttachment instanceof LocationAttachment) {
                    MessageLocationViewerActivity.start(this, (LocationAttachment) msgAttachment);
                }
                break;
            case 7:
                // A burn image that is already burn-read is ignored. Otherwise a receipt is sent
                // and the image is loaded into mediaImage, with the path chosen the same way as
                // for videos.
                if (isNormal)
                    return;
                NimMessageManager.getInstance().sendReadReceipt(messageAdapter.getItem(position), messageAdapter.getItem(position).getFromAccount());
                if (msgAttachment instanceof BurnImageAttachment) {
                    BurnImageAttachment fileAttachment = (BurnImageAttachment) msgAttachment;
                    String pathFile = fileAttachment.getPath();
                    if (TextUtils.isEmpty(pathFile)) {
                        pathFile = fileAttachment.getUrl();
                    }
                    if (!isCurrentUserSendMsg) {
                        pathFile = fileAttachment.getUrl();
                    }
                    mediaImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().load(this, mediaImage, pathFile);
                }
                break;
            // Closing a burn image that is not yet burn-read: mediaImage is hidden, the extension
            // built by buildBurnExtension with true is stored as the message's local extension,
            // and only that row is redrawn.
            case 8:
                if (isNormal) {
                    return;
                }
                mediaImage.setVisibility(View.GONE);
                HashMap<String, Object> data = NimMessageManager.getInstance().buildBurnExtension(messageAdapter.getItem(position), true);
                messageAdapter.getItem(position).setLocalExtension(data);
                messageAdapter.notifyItemChanged(position);
                break;
            case 11:
                // Gift taps show a dialog, not cancelable by back, with the coin name, icon url
                // and user id carried in the attachment.
                if (msgAttachment instanceof GiftAttachment) {
                    GiftAttachment attachment = (GiftAttachment) msgAttachment;
                    if(attachment!=null){
                        String coinName = attachment.getCoinName();
                        String iconUrl = attachment.getIconUrl();
                        int userId = attachment.getUserId();
                        GiftMessageDialog dialog = new GiftMessageDialog(this, coinName, iconUrl, userId);
                        dialog.setCancelable(false);
                        dialog.show(getSupportFragmentManager(), "GiftMessageDialog");
                    }
                }


                break;
        }
    }

    /**
     * RxBus delivers receipts under MESSAGE_RECEIPT_MSG; any receipt with a non-empty session id
     * sets the adapter's receipt time, and an empty one is ignored.
     */
    @Subscribe(tags = {@Tag("MESSAGE_RECEIPT_MSG")})
    public void onMessageReceipt(MessageReceipt receipt) {
        if (!TextUtils.isEmpty(receipt.getSessionId())) {
            messageAdapter.setReceiptTime(receipt.getTime());
        }
    }

    /**
     * A new intent reruns initFromIntent: targetUserId is replaced, the list cleared, and history
     * and profile fetched again for the new peer.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initFromIntent(intent);
    }

    /**
     * These RxBus subscriptions receive ChatMessage events but take no action (onNewMessage only
     * logs); rows reach the list through the NIM observers.
     */
    @Subscribe(tags = {@Tag("MESSAGE_NEW_ADDRESS_MSG")})
    public void onNewAddressMessage(ChatMessage chatMessage) {
    }

    @Subscribe(tags = {@Tag("MESSAGE_NEW_AUDIO_MSG")})
    public void onNewAudioMessage(ChatMessage chatMessage) {
    }

    @Subscribe(tags = {@Tag("MESSAGE_NEW_BURN_IMAGE_MSG")})
    public void onNewBurnImageMessage(ChatMessage chatMessage) {
    }

    @Subscribe(tags = {@Tag("MESSAGE_NEW_IMAGE_MSG")})
    public void onNewImageMessage(ChatMessage chatMessage) {
    }

    @Subscribe(tags = {@Tag("MESSAGE_NEW_STICKER_IMAGE_MSG")})
    public void onNewStickImageMessage(ChatMessage chatMessage) {
    }

    @Subscribe(tags = {@Tag("MESSAGE_NEW_USER_MSG")})
    public void onNewMessage(ChatMessage chatMessage) {
        LogUtils.d(logTag, "onNewMessage-chatMessage = " + JsonUtils.toJson(chatMessage));
    }

    @Subscribe(tags = {@Tag("MESSAGE_NEW_VIDEO_MSG")})
    public void onNewVideoMessage(ChatMessage chatMessage) {
    }

    /**
     * Stops any playing audio when the screen leaves the foreground and pauses NimMessageManager;
     * onResume restarts neither.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        NimMessageManager.getInstance().pause();
    }

    @Override
    public void onRecordCancel() {
    }

    /**
     * A toast shows only while recording is true, so a failure reported after finishRecording
     * cleared the flag stays silent.
     */
    @Override
    public void onRecordFail() {
        if (recording) {
            ToastUtils.show(R.string.recording_error);
        }
    }

    /**
     * Hides the panel and timer when the recorder reports its limit (max duration from
     * AudioConfig); recording and the button text stay as they are until the finger lifts and
     * finishRecording runs.
     */
    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        hideRecordPanel();
    }

    @Override
    public void onRecordReady() {
    }

    /**
     * Marks recording as started; the pressed button look and the panel appear only if the finger
     * is still down, so a press released before the recorder starts leaves the UI idle.
     */
    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        recording = true;
        if (!blockingScroll) {
            return;
        }
        mHoldBtn.setText(R.string.hold_speak);
        mHoldBtn.setBackgroundResource(R.drawable.audio_btn_press_bg);
        // 设置录音提示
        setRecordingHint(false);
        // 显示录音面板
        showRecordPanel();
    }

    /**
     * File, length and record type come from the recorder and pass unchanged to sendAudio, which
     * checks the network before building the message.
     */
    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        // 发送语音
        sendAudio(audioFile, audioLength, recordType);
    }

    /**
     * Only request code 771 acts on the result: if location is now granted, the picker opens with
     * request code 3, the same as the direct path from the location button. Codes 769 and 770 only
     * query permission state, so the user has to press again to record.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 769) {
            PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO);
        } else if (requestCode == 770) {
            PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO);
        }
        if (requestCode == 771) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Intent intent = new Intent(this, MessageLocationSelectActivity.class);
                startActivityForResult(intent, 3);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("New","onResume");
    }

    /**
     * Swaps the send and more buttons from the text length: typing one letter shows send and hides
     * more, deleting it back to empty reverses that.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            voiceSpeak.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
        } else {
            voiceSpeak.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * Starts the DiffuseView found in initViews; stop below ends it.
     */
    public void start(View view) {
        diffuseView.start();
    }

    public void stop(View view) {
        diffuseView.stop();
    }

    /**
     * Observer callback: only an Integer 8 acts, closing the attachment panel and the keyboard.
     * The work is posted to the UI thread because this callback gives no guarantee which thread it
     * runs on.
     */
    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if (arg instanceof Integer) {

            if ((Integer) arg == 8) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bottomPanel != null) {
                            setPanelVisible(false, View.GONE);
                        }
                        ActivityUtils.hideSoftInput(MessageUserActivity.this);
                    }
                });

            }
        }
    }


    /**
     * Sets up the shared helpers before the views: the ThreadUtils listener (its handler messages
     * return through onHandlerMessage), the media player, RxBus, the loading dialog and the view
     * model; then it finds the views, wires this activity as their listener and sets up the list
     * and the emoji board.
     */
    private void initViews() {
        UserManager.getInstance().getUserInfo();
        // 添加观察
        ThreadUtils.getInstance().addListener(this);
        // 媒体播放器信息
        mediaPlayer = new MediaPlayerManager(new SurfaceView(this), ThreadUtils.getInstance());
        // Rx
        if (!rxRegistered) {
            RxBus.get().register(this);
        }
        rxRegistered = true;
        // 加载对话框
        progressDialog = new LoadingDialog(this);
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);

        mediaImage = (ImageView) findViewById(R.id.mediaImage);
        stateBack = (ImageView) findViewById(R.id.tool_back_state);
        toolTitle = (TextView) findViewById(R.id.tool_title);
        mEditText = (EmojiEdittext) findViewById(R.id.edittext);//edit text
        voiceSpeak = (TextView) findViewById(R.id.tool_txt_save);
        mRecyclerView = (LMRecyclerView) findViewById(R.id.recycler_empty);//recycler
        bottomPanel = (FrameLayout) findViewById(R.id.custom_box);//contain
        moreButton = (ImageView) findViewById(R.id.moreToggle);
        mKeyboardSwitchButton = (ImageView) findViewById(R.id.keyboardSwitchButton);
        voiceSwitchButton = (ImageView) findViewById(R.id.voiceSwitchButton);
        mHoldBtn = (Button) findViewById(R.id.hold_btn);
        cameraButton = (ImageView) findViewById(R.id.cameraButton);
        videoCallButton = (ImageView) findViewById(R.id.video_callbutton);
        faceAuthIcon = (ImageView) findViewById(R.id.faceAuthIcon);
        emojiToggle = (CheckBox) findViewById(R.id.emojiToggle);///emoji
        giftToggle = (ImageView) findViewById(R.id.btn_gift);//btn_gift
        voiceScrollview = (FrameLayout) findViewById(R.id.voiceScrollview);// voice account text
        recordVolumePanel = findViewById(R.id.include_layout_audio_record_hint);
        recordTimer = (Chronometer) findViewById(R.id.audio_timer);
        recordHint = (TextView) findViewById(R.id.audio_hint);
        recordHintLayout = (LinearLayout) findViewById(R.id.audio_hint_lin);
        imageButton = (ImageView) findViewById(R.id.sendLocationButton);
        videoButton = (ImageView) findViewById(R.id.sendVideoButton);
        burnImageButton = (ImageView) findViewById(R.id.burnImageButton);
        locationButton = (ImageView) findViewById(R.id.cusrom_Mesbox);
        voiceModeIcon = (ImageView) findViewById(R.id.small_voice_key);//voice
        voice_btn = (ImageButton) findViewById(R.id.voice_btn);//audio btn
        inputContainer = (LinearLayout) findViewById(R.id.typingSection);//current section


        giftToggle.setOnClickListener(this);
        voiceModeIcon.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        burnImageButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        mEditText.addTextChangedListener(this);//edit text
        voiceSpeak.setOnClickListener(this);
        stateBack.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        mKeyboardSwitchButton.setOnClickListener(this);
        voiceSwitchButton.setOnClickListener(this);
        mHoldBtn.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        emojiToggle.setOnClickListener(this);

        // message list
        diffuseView = (DiffuseView) findViewById(R.id.dv);
        messageAdapter = new MessageAdapter(this, this);
        // 发送到达和最后播放的记录
        messageAdapter.setReceiptEnabled(false);
        messageAdapter.setPlayedStateEnabled(false);
        messageAdapter.setBackgroundColorRes(R.color.chat_bg_default);// 背景颜色
        mRecyclerView.setAdapter(messageAdapter);
        // INVISIBLE, unlike GONE, keeps the burn-image button's space in the layout when the
        // feature is off, so the other attachment buttons stay in place.
        if (ConfigManager.getInstance().isBurnImageEnabled()) {
            burnImageButton.setVisibility(View.VISIBLE);
        } else {
            burnImageButton.setVisibility(View.INVISIBLE);
        }

        // 摁住输入框事件
        mHoldBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!PermissionUtils.hasPermission(MessageUserActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    String[] neededPermissions = {Manifest.permission.RECORD_AUDIO};
                    PermissionUtils.requestPermissions(MessageUserActivity.this, neededPermissions, 769);
                    return true;
                }
                if (!PermissionUtils.hasPermission(MessageUserActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String[] neededPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    PermissionUtils.requestPermissions(MessageUserActivity.this, neededPermissions, 770);
                    return true;
                }


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 重置语音播放状态
                    if (messageAdapter != null) {
                        messageAdapter.resetAudioPlayState();
                    }
                    blockingScroll = true;
                    // 初始化录音器
                    initAudioRecorder();
                    // 开始录音
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    blockingScroll = false;
                    // 完成录音
                    finishRecording(isTouchOutside(v, event));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    blockingScroll = true;
                    // 设置录制取消的标志
                    setRecordCancelled(isTouchOutside(v, event));
                }
                // Returning false lets the Button go on handling the event itself, such as its
                // pressed state and click.
                return false;
            }
        });
        // Vertical scrolling is switched off while blockingScroll is true, so a drag over the hold
        // button does not move the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return !blockingScroll;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);

        // 表情栏
        emojiBoard = (EmojiBoard) findViewById(R.id.emoji_board);
        emojiLabel = (TextView) findViewById(R.id.emoji_label);
        emojiLabel.setOnClickListener(this);
        // Each board item label comes in here: the /DEL label sends a delete key press to the text
        // box, removing the character before the cursor; any other label is inserted at the
        // selection start without replacing a selection.
        emojiBoard.setItemClickListener(new EmojiBoard.d_2() {
            @Override
            public void a(String itemLabel) {
                // 删除表情
                if (itemLabel.equals("/DEL")) {
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    mEditText.getText().insert(mEditText.getSelectionStart(), itemLabel);
                }
            }
        });


    }


    /**
     * Returns early with a toast when offline or when the box is empty; whitespace-only text still
     * passes, since TextUtils.isEmpty only checks for null or zero length.
     */
    public void sendTextMessage() {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(R.string.network_is_not_available);
            return;
        }
        String content = mEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(R.string.message_can_not_be_blank);
            return;
        }

        // Sensitive words are replaced with *** before any message is built, so both the sent text
        // and the shown row carry the masked text.
        content = MessageBuilder.filterSensitiveWords(content, "***");
        IMMessage message = MessageBuilder.createTextMessage(targetUserId, content);

        // The same text also goes out as an EMClient message, sent here directly and never added
        // to the list; only the NIM message is shown.
        EMMessage message1 = EMMessage.createTxtSendMessage(content, targetUserId);
        EMClient.getInstance().chatManager().sendMessage(message1);

        appendMessage(message);
    }


    /**
     * Compares the touch's raw screen coordinates with the view's position on screen: left of it,
     * right of it, or more than 40 pixels above its top counts as outside, while below the bottom
     * never does. E.g. a view at x 100, width 200, top 1500: raw (150, 1470) is inside, (150,
     * 1450) is outside because 1450 < 1460, and (350, 1600) is outside because 350 > 300.
     */
    public static boolean isTouchOutside(View v, MotionEvent event) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return (event.getRawX() < location[0] || event.getRawX() > location[0] + v.getWidth() || event.getRawY() < location[1] - 40);
    }

    /**
     * Ignored when no recording is running and when the state is unchanged, so a stream of move
     * events only touches the hint when the finger crosses the edge.
     */
    public void setRecordCancelled(boolean flag) {
        if (!recording) {
            return;
        }
        if (recordCancelled == flag) {
            return;
        }
        recordCancelled = flag;
        setRecordingHint(recordCancelled);
    }

    /**
     * Called from onRecordSuccess; the length is passed to createAudioMessage in the unit the
     * recorder reports it.
     */
    public void sendAudio(File audioFile, long audioLength, RecordType recordType) {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(R.string.network_is_not_available);
            return;
        }
        IMMessage message = MessageBuilder.createAudioMessage(targetUserId, audioFile, audioLength);
        appendMessage(message);
    }

    /**
     * 发送地址信息
     *
     * @param address
     */
    public void sendLocation(PoiItem address) {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(R.string.network_is_not_available);
            return;
        }
        // 创建地址信息消息
        IMMessage message = MessageBuilder.createLocationMessage(targetUserId, address);
        // 尾部追加
        appendMessage(message);
    }

    public void sendVideo(String videoPath) {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(R.string.network_is_not_available);
            return;
        }
        // 创建视频消息
        IMMessage message = MessageBuilder.createVideoMessage(targetUserId, videoPath);
        appendMessage(message);
    }

    public void sendGift(String name, int giftId, String url, int count) {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(R.string.network_is_not_available);
            return;
        }
        // 创建礼物消息
        IMMessage message = MessageBuilder.createGiftMessage(targetUserId, url, name, giftId, count);
        appendMessage(message);
    }


    /**
     * Builds the recorder once, with the record type and max duration from AudioConfig and this
     * activity as callback; later presses reuse it, so AudioConfig changes after the first press
     * are not picked up.
     */
    public void initAudioRecorder() {
        if (audioRecorder == null) {
            AudioConfig audioConfig = AudioConfig.getInstance();
            audioRecorder = new AudioRecorder(this, audioConfig.recordType, audioConfig.maxDuration, this);
        }
    }

    /**
     * true shows the cancel text on the cancel background; false restores the normal text and
     * removes the background, since resource 0 clears it.
     */
    public void setRecordingHint(boolean cancelled) {
        if (cancelled) {
            recordHint.setText(R.string.recording_cancel);
            recordHintLayout.setBackgroundResource(R.drawable.audio_record_volume_cancel);
        } else {
            recordHint.setText(R.string.recording_hint);
            recordHintLayout.setBackgroundResource(0);
        }
    }


    /**
     * Pins the list to its current pixel height with weight 0 so showing the bottom panel does not
     * resize it; restoreMessageListWeight puts weight 1 back 200 ms later. Only the params object
     * is changed here.
     */
    public final void freezeMessageListHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        layoutParams.height = mRecyclerView.getHeight();
        layoutParams.weight = 0;
    }

    public void sendImage(String imageUrl) {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(R.string.network_is_not_available);
            return;
        }

        // 创建图片消息
        IMMessage message = MessageBuilder.createImageMessage(targetUserId, imageUrl);
        // 尾部追加图片消息
        appendMessage(message);
    }

    public void sendSticker(String categoryName, String stickerName) {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(R.string.network_is_not_available);
            return;
        }

        // 创建贴图消息
        IMMessage message = MessageBuilder.createStickerMessage(targetUserId, categoryName, stickerName);
        // 尾部追加贴图消息
        appendMessage(message);
    }

    /**
     * Entry point for other screens: the peer account travels under NET_ID_KEY, which
     * initFromIntent reads back; a null context does nothing.
     */
    public static void launch(Context context, String netId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MessageUserActivity.class);
        intent.putExtra("NET_ID_KEY", netId);
        context.startActivity(intent);
    }

    /**
     * Runs from onCreate and onNewIntent. targetUserId is set first because history, profile and
     * every send use it, the text box listeners are set again (replacing earlier ones), and the
     * adapter is cleared before history is requested so a new peer's messages do not mix with the
     * old ones.
     */
    public final void initFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // 对方
        targetUserId = intent.getStringExtra("NET_ID_KEY");
        intent.getStringExtra("TIP_CONTENT_KEY");
        UserManager.getInstance().getUserInfo();
        UserManager.getInstance().getUserInfo().isFaceAuth();
        LogUtils.d(logTag, "New= " + targetUserId);

        // Touching the box closes the emoji board and label, unchecks the toggle, hides the panel
        // and leaves voice mode; returning false lets the box still take focus and place the
        // cursor.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEditText.requestFocus();
                    emojiChecked = false;
                    emojiToggle.setChecked(false);
                    emojiBoard.setVisibility(View.GONE);
                    emojiLabel.setVisibility(View.GONE);
                    // Passing true with GONE hides the panel but still runs the freeze-and-restore
                    // list sizing in setPanelVisible, so the list keeps its height while the
                    // keyboard comes up and regains its weight 200 ms later.
                    setPanelVisible(true, View.GONE);
                    scrollToBottom();
                    setVoiceMode(false);

                }
                return false;
            }
        });
        // The keyboard's send action sends the text; returning true for every action means other
        // editor actions are consumed here as well.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendTextMessage();
                }
                return true;
            }
        });
        // Clearing before the query keeps the rows of a previous peer from staying on screen when
        // a new intent arrives.
        messageAdapter.clear();
        // 获取历史记录
        NimMessageManager.getInstance().queryHistoryMessages(targetUserId, historyCallback);

        // 请求聊天用户信息
        requestChatUserInfo();
    }


    /**
     * Needs network and a current user; the loading dialog is shown while AccountViewModel fetches
     * the peer's info, and the result is observed with this activity as lifecycle owner, so it is
     * applied on the main thread while the screen is alive.
     */
    public final void requestChatUserInfo() {
        LogUtils.d(logTag, "sendChatUserInfoRequest()......");
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(R.string.network_is_not_available);
            return;
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        ChatUserInfoRequest request = new ChatUserInfoRequest();
        request.toUserId = targetUserId;
        viewModel.getChatUserInfo(request).observe(this, new androidx.lifecycle.Observer<Resource<ChatUserInfo>>() {
            @Override
            public void onChanged(Resource<ChatUserInfo> response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Any resultCode other than 1 shows resultStr and leaves chatUserInfo as it was.
                if (response.resultCode != 1) {
                    ToastUtils.show(response.resultStr);
                    return;
                }
                chatUserInfo = response.data;
                if (chatUserInfo != null) {
                    LogUtils.d(logTag, "mChatUserInfo.chatNotice = " + chatUserInfo.chatNotice);
                    // Only goddess 2 shows the video call button, and with it the face-auth badge
                    // when faceAuth is 1; e.g. goddess 2 with faceAuth 0 shows the call button but
                    // no badge, and any other goddess value hides both.
                    if (chatUserInfo.goddess != 2) {
                        faceAuthIcon.setVisibility(View.GONE);
                    } else {
                        faceAuthIcon.setVisibility(chatUserInfo.faceAuth == 1 ? View.VISIBLE : View.GONE);
                    }
                    videoCallButton.setVisibility(chatUserInfo.goddess == 2 ? View.VISIBLE : View.GONE);
                    toolTitle.setText(chatUserInfo.nickName);
                    // 如果被封禁，显示用户被封禁弹框
                    if (chatUserInfo.frozenStatus == 1) {
                        ConfirmDialog dialog = new ConfirmDialog(MessageUserActivity.this);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.setTitleText(R.string.match_user_frozen);
                        dialog.setContentText(R.string.match_user_frozen_hint);
                        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        });
                        dialog.setOnCancelListener(new ConfirmDialog.OnCancelListener() {
                            @Override
                            public void onCancel() {
                                finish();
                            }
                        });
                        dialog.show();
                    }
                    // Checks on the current user run only when the peer's customer is 0: gender 2
                    // without face auth shows the identity dialog, and a muted user gets a
                    // one-button dialog that finishes the screen; both can appear together.
                    if (userInfo != null && chatUserInfo.customer == 0) {
                        if (userInfo.getGender() == 2 && !userInfo.isFaceAuth()) { // 如果自己是女性，则需要判断是否面容认证
                            // 显示未面容认证弹框
                            showIdentityDialog();
                        }
                        if (userInfo.isMute()) { // 如果自己被禁言
                            TipDialog tipDialog = new TipDialog(MessageUserActivity.this);
                            tipDialog.setCancelVisibility(View.GONE);
                            tipDialog.setCanceledOnTouchOutside(false);
                            tipDialog.setCancelable(false);
                            tipDialog.setTitleText(ResourceUtils.getString(R.string.panda));
                            tipDialog.setContentText(ResourceUtils.getString(R.string.title_comfire));
                            tipDialog.setConfirmText(ResourceUtils.getString(R.string.send_enchanting_voice));
                            tipDialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }
                            });
                            tipDialog.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Back and outside touch are disabled, so one of the two buttons must be used: confirm
     * finishes this screen and opens RealIdentityActivity, cancel only finishes.
     */
    public final void showIdentityDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setTitleText(R.string.has_not_face_auth);
        dialog.setContentText(R.string.face_auth_description);
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
                Intent intent = new Intent(MessageUserActivity.this, RealIdentityActivity.class);
                startActivity(intent);
            }
        });
        dialog.setOnCancelListener(new ConfirmDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Posted 200 ms later so the adapter change and any keyboard or panel resize settle first; the
     * index is clamped for an empty list, e.g. 5 items scroll to index 4 and 0 items give max(0,
     * -1) = 0.
     */
    public final void scrollToBottom() {
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView == null || messageAdapter == null) {
                    return;
                }
                int pos = Math.max(0, messageAdapter.getItemCount() - 1);
                mRecyclerView.scrollToPosition(pos);
            }
        }, 200);
    }

    /**
     * Undoes the weight half of freezeMessageListHeight 200 ms later through ThreadUtils; the
     * fixed height written there stays in the params.
     */
    public final void restoreMessageListWeight() {
        ThreadUtils.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
                layoutParams.weight = 1;
            }
        }, 200);
    }

    /**
     * Opens the gallery for videos or images with the camera entry shown, up to two picks, no crop
     * and compression on; the result returns to onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    public final void openMediaPicker(boolean video) {

        PictureSelector.create(this)
                .openGallery(video ? PictureMimeType.ofVideo() : PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .loadImageEngine(PictureImageEngine.getInstance())
                .maxSelectNum(2)
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(1)
                .previewImage(false)                                // 是否可预览图片
                .isCamera(true)
                .isZoomAnim(false)
                .enableCrop(false)
                .compress(true)                                     // 是否压缩
                .synOrAsy(true)                                 // 同步true或异步false 压缩
                .minimumCompressSize(100)                       // 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    /**
     * true shows the voice area and hides the panel; false hides the voice area. voiceMode then
     * stores the opposite of the argument, which is the value the small_voice_key click reads to
     * choose its next switch.
     */
    public final void setVoiceMode(boolean isVoiceMode) {
        if (isVoiceMode) {
            voiceModeIcon.setImageResource(R.drawable.keyboard);
            voiceScrollview.setVisibility(View.VISIBLE);
            setPanelVisible(false, View.GONE);
            voiceMode = false;
        } else if (!isVoiceMode) {
            voiceModeIcon.setImageResource(R.drawable.small_voice);
            voiceScrollview.setVisibility(View.GONE);
            voiceMode = true;
        }
    }

    // 切换表情栏并同步表情按钮状态
    public void toggleEmojiBoard() {
        // The selected state comes from the board's visibility before emojiBoard.a() runs, while
        // the label and checked state follow the visibility after it, so the checkbox ends up
        // matching what the board shows.
        emojiToggle.setSelected(emojiBoard.getVisibility() == View.GONE);
        emojiBoard.a();
        if (emojiBoard.getVisibility() == View.GONE) {
            emojiLabel.setVisibility(View.GONE);
            emojiToggle.setChecked(false);
        } else {
            emojiLabel.setVisibility(View.VISIBLE);
            emojiToggle.setChecked(true);
        }
    }

    /**
     * @param isVisible  是否可见
     * @param visibility 面板目标可见性
     */
    public final void setPanelVisible(boolean isVisible, int visibility) {
        // The emoji toggle is unchecked in every case except when emojiChecked is true and the
        // panel is being shown.
        if(emojiChecked && !isVisible){
            emojiToggle.setChecked(false);
        }else if(!emojiChecked){
            emojiToggle.setChecked(false);
        }
        // Visibility changes only when it differs from the target; with isVisible true the list
        // height is frozen before the change and its weight restored afterwards, so the list does
        // not jump while the panel appears.
        if (bottomPanel != null && (bottomPanel.getVisibility() != visibility)) {
            if (isVisible) {
                freezeMessageListHeight();   // 让聊天记录列表的尺寸在布局确定下来之后保持恒定

            }
            bottomPanel.setVisibility(visibility);
            if (isVisible) {
                restoreMessageListWeight();

            }
        }
    }

    /**
     * Shared end point of every send method: the message is added at the end, the whole list
     * redrawn, a delayed scroll queued, and the text box emptied, which also fires onTextChanged
     * and brings back the more button.
     */
    public final void appendMessage(IMMessage message) {
        // 在DataSource最后一项插入数据
        messageAdapter.addItem(message);
        // 通知消息已经改变
        messageAdapter.notifyDataSetChanged();
        // 滑动到列表底部
        scrollToBottom();
        // 清空文本框内容
        mEditText.setText("");
    }

    /**
     * Rebasing the chronometer to now before starting makes each recording's timer count from
     * zero.
     */
    public void showRecordPanel() {
        recordVolumePanel.setVisibility(View.VISIBLE);
        recordTimer.setBase(SystemClock.elapsedRealtime());
        recordTimer.start();
    }

    /**
     * Keeps the screen on while recording (finishRecording clears the flag), and resets
     * recordCancelled so the hint logic starts from not cancelled.
     */
    public void startRecording() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.startRecord();
        recordCancelled = false;
    }

    /**
     * Stops the chronometer and rebases it; called from finishRecording and when the recorder
     * reaches its max time.
     */
    public void hideRecordPanel() {
        recordVolumePanel.setVisibility(View.GONE);
        recordTimer.stop();
        recordTimer.setBase(SystemClock.elapsedRealtime());
    }

    /**
     * The position is captured when the menu opens, so the delete and revoke callbacks remove
     * whatever row is at that index when they run.
     */
    public final void showMessageMenu(final int position) {
        final IMMessage message = messageAdapter.getItem(position);
        MessageMenuDialog mPopupWindow = new MessageMenuDialog();
        // Copy is offered only for text messages and revoke only for the current user's own
        // messages.
        mPopupWindow.setCopyVisible(message.getMsgType() == MsgTypeEnum.text);
        mPopupWindow.setRevokeVisible(MessageBuilder.isSelf(message.getFromAccount()));

        mPopupWindow.setOnMenuClickListener(new MessageMenuDialog.OnMenuClickListener() {
            @Override
            public void onDelete() {
                // 删除消息
                NimMessageManager.getInstance().deleteMessage(message);
                // Deletes the message through NimMessageManager, then removes only that row from
                // the adapter and animates it out.
                messageAdapter.removeItem(position);
                messageAdapter.notifyItemRemoved(position);
            }

            @Override
            public void onCopy() {
                // 复制内容到剪贴板
                if (messageAdapter.getItem(position).getMsgType() == MsgTypeEnum.text) {
                    ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    manager.setText(messageAdapter.getItem(position).getContent());
                    ToastUtils.show(R.string.copy_successed);
                }


            }

            @Override
            public void onRevoke() {

                // 撤回消息
                NimMessageManager.getInstance().revokeMessage(message, new RequestCallback<Void>() {
                    // On success the original is deleted, a revoke tip is inserted with the
                    // current user's NIM account when a user is present, and the row is removed;
                    // failure code 508 shows the out-of-time string, other codes show the raw
                    // code, and exceptions are ignored.
                    @Override
                    public void onSuccess(Void param) {

                        NimMessageManager.getInstance().deleteMessage(message);
                        UserInfo userInfo = UserManager.getInstance().getUserInfo();
                        if (userInfo != null) {
                            NimMessageManager.getInstance().insertRevokeTip(message, userInfo.getNimAccid());
                        }
                        messageAdapter.removeItem(position);
                        messageAdapter.notifyItemRemoved(position);
                    }

                    @Override
                    public void onFailed(int code) {
                        if (code == 508) {
                            ToastUtils.show(R.string.revoke_out_time);
                        } else {
                            ToastUtils.show("revoke msg failed, code = " + code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });


            }
        });
        mPopupWindow.show(getSupportFragmentManager(), "MessageUserDialog");

    }

    /**
     * True only for P2P messages whose session id equals targetUserId; a null session id, a team
     * message or a message from another peer gives false.
     */
    public boolean isCurrentSessionMessage(IMMessage message) {
        return message.getSessionType() == SessionTypeEnum.P2P && message.getSessionId() != null && message.getSessionId().equals(targetUserId);
    }

    /**
     * Used for history and live messages alike. A null or empty list returns without touching the
     * list; otherwise each message of this session is appended in list order, and the list is
     * redrawn and scrolled once after the loop.
     */
    public final void addMessages(List<IMMessage> messages) {
        if (messages == null) {
            return;
        }
        if (messages.size() == 0) {
            return;
        }
        for (IMMessage message : messages) {
            if (!isCurrentSessionMessage(message)) {
                continue;
            }
            BaseMediaAdapter adapter = messageAdapter;
            if (adapter != null) {
                adapter.addItem(message);
            }
            // 确认消息已经读过
            if(message.getMsgType() == MsgTypeEnum.text
                    || message.getMsgType() == MsgTypeEnum.image
                    || message.getMsgType() == MsgTypeEnum.video
                    || message.getMsgType() == MsgTypeEnum.location){
                // Receipts go out here only for text, image, video and location; audio, video,
                // location and burn images also send one when tapped in onItemClick.
                NimMessageManager.getInstance().sendReadReceipt(message, message.getFromAccount());
            }

        }
        messageAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * ThreadUtils forwards handler messages to this listener; only what 61703 is handled, and
     * every other message is ignored.
     */
    @Override
    public void onHandlerMessage(Message msg) {
        if (msg.what == 61703) {
            if (messageAdapter != null) {
                // 如果音频播放完毕，清除所有音频消息的播放状态
                messageAdapter.resetAudioPlayState();
            }
        }
    }

    /**
     * recording is cleared first, so onRecordFail arriving after this point shows no toast;
     * setFlags with 0 and the keep-screen-on mask clears that flag, then the clip is completed or
     * cancelled and the hold button and panel go back to idle.
     */
    public void finishRecording(boolean cancel) {
        recording = false;
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.completeRecord(cancel);
        mHoldBtn.setText(R.string.hold_talk);
        mHoldBtn.setBackgroundResource(R.drawable.audio_btn_normal_bg);
        hideRecordPanel();
    }

    /**
     * 寻找消息ID对应的position
     *
     * @param uuid
     * @return 索引值，如果找不到返回-1
     */
    public final int indexOfMessage(String uuid) {
        // Linear scan by uuid, first match wins; TextUtils.equals treats two nulls as equal, so a
        // null uuid matches the first row whose uuid is also null.
        for (int i = 0; i < messageAdapter.getItemCount(); i++) {
            if (TextUtils.equals(messageAdapter.getItem(i).getUuid(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Receives incoming messages for every session; addMessages keeps only those of this chat.
     */
    private Observer<List<IMMessage>> newMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {

            LogUtils.d(logTag, "onEvent()......newMessageObserver");

            if (messages == null) {
                return;
            }
            addMessages(messages);
        }
    };

    /**
     * Each status change replaces the row with the same uuid by the new message object and redraws
     * only that row; a uuid not in the list is ignored.
     */
    private Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (message == null) {
                return;
            }
            LogUtils.d(logTag, "onEvent()......messageStatusObserver-message = " + JsonUtils.toJson(message));
            int index = indexOfMessage(message.getUuid());
            if (index >= 0 && index < messageAdapter.getItemCount()) {
                messageAdapter.getData().set(index, message);
                messageAdapter.notifyItemChanged(index);
            }
        }
    };

    /**
     * Removes the revoked row if present and may insert a revoke tip naming the revoking account.
     */
    Observer<RevokeMsgNotification> messageRevokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            if (notification == null || notification.getMessage() == null) {
                return;
            }

            IMMessage message = notification.getMessage();

            // A revoke from another session is skipped only when targetUserId is set; with an
            // empty targetUserId every revoke goes on.
            if (!TextUtils.isEmpty(targetUserId) && !(targetUserId.equals(message.getSessionId()))) {
                return;
            }

            int index = indexOfMessage(notification.getMessage().getUuid());
            if (index >= 0 && index < messageAdapter.getItemCount()) {
                messageAdapter.removeItem(index);
                messageAdapter.notifyItemRemoved(index);
            }

            // try to show tip
            if (notification.getRevokeType() != RevokeType.P2P_ONE_WAY_DELETE_MSG && notification.getRevokeType() != RevokeType.TEAM_ONE_WAY_DELETE_MSG) {
                // No tip is inserted for the one-way delete types, P2P or team; every other revoke
                // type gets one.
                NimMessageManager.getInstance().insertRevokeTip(notification.getMessage(), notification.getRevokeAccount());
            }
        }
    };

}
