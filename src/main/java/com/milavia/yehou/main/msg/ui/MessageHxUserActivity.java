/*
 * Runs a one-to-one chat screen with a single peer on the Hyphenate chat SDK. It reads the peer id
 * from the launching Intent, loads that conversation into a ChatMessageAdapter, and lets the user
 * send text, emoji, voice, picture, burn-after-reading picture, video, location, gift and
 * "ChangeWechat" custom messages. Each send path builds an EMMessage addressed to chatUserId,
 * passes it to ChatClient.sendMessage and then to addMessage, which appends it, scrolls and clears
 * the input. Incoming and recalled messages reach messageListener and are applied through
 * MessageDispatcher after 300 ms. Once the Intent is handled, requestChatUserInfo loads the peer
 * profile, which can open the frozen or mute dialogs or the unlock flow (handleChatUserInfo,
 * showChatDialog, requestChat, payForChat, insertUnbanTip). The RxBus, MessageDispatcher and
 * Hyphenate listeners registered during creation are removed again in onDestroy.
 */
package com.milavia.yehou.main.msg.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.amap.api.services.core.PoiItem;
import com.green.hand.library.widget.EmojiBoard;
import com.green.hand.library.widget.EmojiEdittext;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.VoiceRecorder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.main.park.ui.ComplainActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.recorder.AudioRecordButton;
import com.milavia.yehou.widget.DiffuseView;
import com.milavia.yehou.widget.LMRecyclerView;

import io.reactivex.functions.Consumer;

import app.chat.adapter.ChatMessageAdapter;
import app.helper.EventBus;
import app.helper.GlideImageEngine;
import app.helper.PermissionUtils;
import app.helper.VideoPlayer;
import chat.client.ChatClient;
import app.model.ChatRequest;
import app.model.ChatTargetResult;
import app.model.ComplainRequest;
import app.model.UserInfo;
import app.model.VipInfo;
import app.net.model.ChatMessage;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.GiftMessageDialog;
import app.ui.dialog.IconMessageDialog;
import app.ui.dialog.OptionDialog;
import app.ui.dialog.VipPayDialog;
import app.feature.user.model.ChatBean;
import app.feature.user.model.GoldRecord;
import app.feature.user.model.NimAccountInfo;
import app.appraise.dialog.GiftDialog;
import app.appraise.dialog.UnlockChatDialog;
import app.feature.user.repository.ReportRequest;
import app.station.model.GiftInfo;
import app.station.fragment.BottomDialog;
import app.station.fragment.WechatDialog;
import app.net.bean.main.GoldGift;
import app.feature.park.media.RechargeDialog;
import app.dynamic.viewmodel.DataViewModel;
import app.net.ResponseList;
import app.config.UserSession;
import app.util.ImageLoader;
import app.util.JsonUtils;
import app.util.KeyboardUtil;
import app.util.LogUtils2;
import app.util.MessageDispatcher;
import app.util.NetworkUtil;
import app.util.PictureSelectorUtil;
import app.util.ResourceUtil;
import app.util.SpUtil;
import app.util.ToastUtils2;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHxUserActivity extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener, MessageDispatcher.MessageListener {

    /**
     * Log tag passed to every LogUtils2 call in this activity.
     */
    public String tag = "MessageHxUserActivity";

    /**
     * Hyphenate conversation with chatUserId. handleIntent sets it, and the receive callback
     * fetches it again. addMessages marks it read only when it is non-null.
     */
    public EMConversation conversation;

    /**
     * Guards RxBus registration in initViews so this instance is registered once. onDestroy clears
     * it after unregistering.
     */
    public boolean initialized = false;

    public ImageView wechatButton;

    /**
     * Plays the remote URL of a tapped voice message. onPause pauses it, and onDestroy releases it
     * and sets it to null.
     */
    public VideoPlayer voicePlayer;

    /**
     * Shown before each network request and dismissed inside that request's LiveData observer.
     */
    public CenteredDialog loadingDialog;

    /**
     * Peer id taken from the NET_ID_KEY extra. It is the recipient of every outgoing message and
     * the key for every conversation lookup.
     */
    public String chatUserId;

    //接口请求网络的viewModel
    public DataViewModel viewModel29;

    /**
     * Peer profile parsed from the getUserChatInfo response. It is null until that request
     * succeeds and after onDestroy. While it is null, the complain and gift buttons only refetch
     * it and push payloads carry no sender name.
     */
    public ChatTargetResult chatUserInfo;

    public ImageView backButton;
    public TextView titleText;
    public EmojiEdittext inputEdit;
    public TextView sendButton;
    public ImageView moreButton;
    public ImageView keyboardButton;
    public ImageView voiceModeButton;
    public Button sendVoiceButton;
    public ImageView complainButton;
    public ImageView inputIconView;
    public ImageView burnImageView;
    public CheckBox emojiToggle;
    public ImageView giftButton;
    /**
     * True while the audio panel is hidden, so the next audio_type tap opens voice input. Both the
     * audio_type case and setVoiceMode keep it as the opposite of the panel's shown state.
     */
    public boolean voiceMode = true; //默认显示文字输入框

    /**
     * Panel of extra actions. onBackPressed and setInputPanelVisible both decide what to do from
     * its visibility.
     */
    public FrameLayout moreContainer;
    /**
     * Holds the press-to-record control. The audio_type case and setVoiceMode show and hide it.
     */
    public FrameLayout audioPanel;
    public View overlayView;
    public Chronometer recordTimer;
    public TextView recordTimeText;
    public LinearLayout recordPanel;

    public ImageView photoButton;
    public ImageView videoButton;
    public ImageView burnButton;
    public ImageView locationButton;
    public ImageView audioToggleButton;

    public AudioRecordButton audioRecordButton;
    public TextView recordHintText;

    /**
     * Animated only by the start and stop methods at the end of the class.
     */
    public DiffuseView diffuseView;

    //聊天窗口
    public LMRecyclerView messageList;
    /**
     * Holds the displayed EMMessages in list order. Positions from onItemClick, recall lookups and
     * scrollToBottom all index into it.
     */
    public ChatMessageAdapter messageAdapter;

    public LinearLayout bottomBar;
    public VoiceRecorder voiceRecorder;

    //emoji
    public EmojiBoard emojiBoard;
    public TextView emojiSendButton;
    /**
     * Set when emoji_btn opens the board and cleared when the input box is touched.
     * setInputPanelVisible leaves emojiToggle checked only when this is true and the more panel is
     * being shown.
     */
    public boolean emojiPanelOpen;
    /**
     * Value of the TIP_CONTENT_TYPE extra, 0 when absent. When it is 1, handleIntent inserts the
     * unlock tip instead of loading history.
     */
    public int tipContentType;

    /**
     * Set by btn_burn and cleared by btn_photo before the picker opens. onActivityResult reads it
     * to route a picked image to sendBurnImage or sendPicture.
     */
    public boolean burnImageMode;

    /**
     * msgId of the last message in the in-memory conversation list. It is used as the start point
     * for loadMoreMsgFromDB and keeps its previous value when the list is empty.
     */
    public String lastMessageId;
    /**
     * Conversation messages reread after the database load, then handed to addMessages.
     */
    public List<EMMessage> messages;

    /**
     * 解锁会话 UnlockChatDialog
     */
    public UnlockChatDialog chatDialog;

    /**
     * Built by handleChatUserInfo from the local user's auth, VIP and gender and from the peer's
     * surplusUnbanNum. UnlockChatDialog and its listener read it.
     */
    public ChatBean chatPayRequest;

    /**
     * 构造函数
     */
    public MessageHxUserActivity() {
        new Object() {};
    }

    /**
     * 初始化Activity
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before handleIntent, because handleIntent uses wechatButton, the
        // input box and messageAdapter, which initViews looks up or creates.
        super.onCreate(savedInstanceState);

        //禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        //设置新消息的监听器
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

        // 初始化Views
        initViews();
        // 处理Intent
        handleIntent(getIntent());
    }

    /**
     * 获取布局ID
     * @return
     */
    @Override
    public int getLayoutId() {
        // Every findViewById lookup in initViews expects its id to exist in this layout.
        return R.layout.activity_message_user_new2_audio;
    }

    /**
     * 处理Intent
     * @param intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent reruns handleIntent, which switches chatUserId, reapplies button visibility
        // and fetches the peer profile again.
        handleIntent(intent);
    }

    /**
     * 销毁Activity
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops RxBus delivery to the @Subscribe methods, matching the register call in initViews.
        RxBus.get().unregister(this);
        // Resets the registration guard together with the unregister call.
        initialized = false;

        // Undoes the addListener made in initViews, so onMessage is no longer called for this
        // instance.
        MessageDispatcher.getInstance().removeListener(this);
        EventBus.getInstance().deleteObserver(this);

        // The player is released and nulled so the null check in onPause still holds.
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
        // Clearing the peer profile makes later taps treat the peer as unloaded. The Hyphenate
        // message listener is removed next so the SDK stops calling back into this finished
        // activity.
        chatUserInfo = null;

        //环信
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /**
     * 暂停Activity
     */
    @Override
    public void onPause() {
        super.onPause();
        // Voice playback stops when the screen leaves the foreground.
        if (voicePlayer!=null){
            voicePlayer.pause();
        }
    }

    /**
     * 恢复Activity
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("New","onResume");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 返回按钮
     */
    @Override
    public void onBackPressed() {
        // When the more panel is open, a back press only closes it and the activity stays open.
        if (moreContainer != null && moreContainer.getVisibility() == View.VISIBLE) {
            setInputPanelVisible(false, View.GONE);
            return;
        }

        //隐藏emoji表情
        if(emojiBoard.getVisibility() == View.VISIBLE){
            // Closing the emoji board does not consume the press: super.onBackPressed still runs
            // afterwards.
            toggleEmojiBoard();
        }

        super.onBackPressed();
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches taps by view id. Every listener is set in initViews, so only the ids handled
        // here react.
        int id = v.getId();

        switch (id) {
            case R.id.iv_back:
                //关闭键盘
                KeyboardUtil.hideKeyboard(this);
                finish();
                break;

            // Without a loaded peer profile, this tap only refetches it. With a profile, it opens
            // ComplainActivity with the local nickname, the peer id and name, and the fixed value
            // 4.
            case R.id.btn_complain:
                if(chatUserInfo == null){
                    requestChatUserInfo();
                }else{
                    //进入投诉页面
                    ComplainRequest complainRequest = new ComplainRequest();
                    UserInfo userInfo = UserSession.getInstance().getUserInfo();
                    complainRequest.userName = userInfo.getNickName();
                    complainRequest.toUserId = chatUserInfo.toUserId;
                    complainRequest.toUserName = chatUserInfo.nickName;
                    ComplainActivity.start(MessageHxUserActivity.this, complainRequest, 4);
                }
                break;
            case R.id.btn_send:
                //发送文本
                sendText();
                break;
            // keyboard and keyboard2 swap the input row. This case hides the keyboard and the more
            // panel and shows the press-to-talk button in place of the text field.
            case R.id.keyboard:
                inputEdit.clearFocus();
                KeyboardUtil.hideKeyboard(MessageHxUserActivity.this);
                setInputPanelVisible(false, View.GONE);

                keyboardButton.setVisibility(View.GONE);
                voiceModeButton.setVisibility(View.VISIBLE);
                sendVoiceButton.setVisibility(View.VISIBLE);
                inputEdit.setVisibility(View.GONE);
                break;
            // Opens the more panel after hiding the keyboard and puts the text field back in the
            // input row. scrollToBottom keeps the newest message visible above the panel.
            case R.id.btn_more:
                inputEdit.clearFocus();
                KeyboardUtil.hideKeyboard(MessageHxUserActivity.this);
                setInputPanelVisible(true, View.VISIBLE);
                scrollToBottom();

                keyboardButton.setVisibility(View.VISIBLE);
                voiceModeButton.setVisibility(View.GONE);
                sendVoiceButton.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                break;
            case R.id.emoji_send:
                //发送文本
                sendText();
                break;
            // A CheckBox toggles its checked state before onClick runs, so isChecked already shows
            // the state the user asked for. toggleEmojiBoard then syncs the checkbox with the
            // board's real visibility.
            case R.id.emoji_btn:

                // Closes the audio panel first, so the emoji board and voice input are never shown
                // together.
                setVoiceMode(false);

                if(emojiToggle.isChecked()) {
                    emojiPanelOpen = true;

                    inputEdit.clearFocus();
                    KeyboardUtil.hideKeyboard(MessageHxUserActivity.this);
                    scrollToBottom();
                    toggleEmojiBoard();

                    emojiSendButton.setVisibility(View.VISIBLE);

                    keyboardButton.setVisibility(View.VISIBLE);
                    voiceModeButton.setVisibility(View.GONE);
                    sendVoiceButton.setVisibility(View.GONE);
                    inputEdit.setVisibility(View.VISIBLE);
                }else{
                    // When unchecked, the board is toggled again to hide it and the emoji send
                    // button is removed.
                    emojiPanelOpen = false;
                    emojiSendButton.setVisibility(View.GONE);
                    KeyboardUtil.hideKeyboard(MessageHxUserActivity.this);
                    toggleEmojiBoard();
                }
                break;
            case R.id.keyboard2:
                setInputPanelVisible(false, View.GONE);

                keyboardButton.setVisibility(View.VISIBLE);
                voiceModeButton.setVisibility(View.GONE);
                sendVoiceButton.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                //打开键盘
                inputEdit.requestFocus();
                KeyboardUtil.showKeyboard(this);

                break;
            case R.id.btn_wechat:
                // Starts an exchange request. For option "0", handleChangeWechatOption never reads
                // the adapter or the position 0 it receives.
                handleChangeWechatOption("0", messageAdapter, 0);
                break;
            case R.id.btn_gift:

                // Without partner info this tap only refetches it. The gift button is visible only
                // for gender 1, as set in initViews.
                if(chatUserInfo == null){
                    requestChatUserInfo();
                    break;
                }
                // The selection callback forwards price, name, image URL and count to sendGift,
                // which posts a "gift" custom message to this peer.
                String toUserId = chatUserInfo.toUserId;
                GiftDialog giftDialog = GiftDialog.newInstance(toUserId);
                giftDialog.setGiftListener(new GiftDialog.OnGiftSelectListener() {
                    @Override
                    public void onGiftSelected(int giftPrice, String giftName, String giftUrl, int num) {
                        //发送礼物
                        sendGift(giftName,giftPrice,giftUrl,num);
                    }
                });
                giftDialog.show(getSupportFragmentManager(),"fragment_dialog_gift_look");

                break;
            case R.id.btn_location:
                //设置语音模式
                setVoiceMode(false);
                // With location permission, the picker opens with request code 3, which
                // onActivityResult handles. Otherwise a request with code 0X303 is made, and
                // onRequestPermissionsResult opens the same picker once it is granted.
                if (PermissionUtils.hasPermission(MessageHxUserActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    //位置拾取
                    Intent intent = new Intent(MessageHxUserActivity.this, MessageLocationSelectActivity.class);
                    startActivityForResult(intent, 3);
                } else {
                    String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                    //请求权限
                    PermissionUtils.requestActivityPermissions(MessageHxUserActivity.this, permissions, 0X303);
                }
                break;
            case R.id.btn_video:
                //设置语音模式
                setVoiceMode(false);
                //打开相册
                openMediaSelector(true);
                // The picked video returns under PictureConfig.CHOOSE_REQUEST and is sent by
                // sendVideo.
                break;
            case R.id.btn_burn:
                //设置语音模式
                setVoiceMode(false);
                // Setting the flag before opening the picker lets onActivityResult send the
                // returned image through sendBurnImage.
                burnImageMode = true;
                openPictureSelector(true);
                break;
            case R.id.btn_photo:
                setVoiceMode(false);
                // Clearing the flag routes the next picked image through sendPicture, even after
                // an earlier burn pick.
                burnImageMode = false;
                openMediaSelector(false);
                break;
            case R.id.audio_type:

            // The grant result is only logged, and the panel toggle after this block runs at once
            // without waiting for the user's answer.
            new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            Log.e("New","是否有权限："+aBoolean);
                            if (aBoolean) {
                                // 权限申请成功
                            } else {
                                // 权限申请失败
                            }
                        }
                    });

            // If the panel is hidden, it is shown and the emoji board and more panel are closed.
            // If it is shown, it is hidden. voiceMode is then flipped to match.
            if (voiceMode) {
                audioToggleButton.setImageResource(R.drawable.ic_message_type_text);
                audioPanel.setVisibility(View.VISIBLE);

                emojiSendButton.setVisibility(View.GONE);
                emojiBoard.setVisibility(View.GONE);
                //取消选中emoji按钮
                emojiToggle.setChecked(false);
                setInputPanelVisible(false, View.GONE);

            } else {
                audioToggleButton.setImageResource(R.drawable.ic_message_type_audio);
                audioPanel.setVisibility(View.GONE);
            }
            voiceMode = !voiceMode;

                // In both branches the text row is restored and the keyboard hidden, so the record
                // button and text field can both be reached.
                inputEdit.clearFocus();
                KeyboardUtil.hideKeyboard(MessageHxUserActivity.this);
                scrollToBottom();

                keyboardButton.setVisibility(View.VISIBLE);
                voiceModeButton.setVisibility(View.GONE);
                sendVoiceButton.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);

                //设置录音回调
                audioRecordButton.setRecordCallback(new AudioRecordButton.RecordCallback() {
                    @Override
                    public void onRecordFinished(float length, String filePathName) {
                        sendVoice(new File(filePathName),length);
                    }
                },recordHintText);
                break;
        }
    }

    /**
     * 文本变化前回调
     * @param s
     * @param start
     * @param count
     * @param after
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 文本变化回调
     * @param s
     * @param start
     * @param before
     * @param count
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Swaps the send and more buttons by text length: typing "a" shows send, and deleting back
        // to empty shows more. addMessage clears the text, which brings the more button back after
        // each send.
        if (s.length() == 0) {
            sendButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * 文本变化后回调
     * @param s
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 处理位置拾取、图片和视频选择的结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils2.logDebug(tag, "onActivityResult-------->>>1");

        // Cancelled or failed results are ignored, so data is dereferenced only for RESULT_OK.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 3:
                LogUtils2.logDebug(tag, "onActivityResult-------->>>2");
                // MessageLocationSelectActivity returns the chosen place as a PoiItem under
                // SELECT_ADDRESS_KEY.
                PoiItem locationInfo = data.getParcelableExtra("SELECT_ADDRESS_KEY");
                // 发送位置
                sendLocation(locationInfo);
                break;

            case PictureConfig.CHOOSE_REQUEST:

                /**
                 * 图片、视频选择结果回调
                 */
                List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                // Only the last selected item is sent. openMediaSelector uses single selection, so
                // the list normally has one entry.
                LocalMedia media = medias.get(medias.size() - 1);

                String url = PictureSelectorUtil.getFilePath(media);
                LogUtils2.logDebug(tag, "onActivityResult-url = " + url);

                // Videos always go to sendVideo. For images, burnImageMode, set by the button that
                // opened the picker, picks the sending method.
                if (PictureSelectorUtil.isVideo(media)) {

                    LogUtils2.logDebug(tag, "onActivityResult--->select video");

                    sendVideo(url);
                } else {
                    LogUtils2.logDebug(tag, "onActivityResult--->select photo" + "-isSendBurnImage = " + burnImageMode);
                    if (burnImageMode) {
                        sendBurnImage(url);
                    } else {
                        sendPicture(url);
                    }
                }
                PictureSelector.obtainMultipleResult(data).clear();
                break;
        }
    }

    /**
     * 申请权限结果回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 0X301) {
            PermissionUtils.hasPermission(MessageHxUserActivity.this, Manifest.permission.RECORD_AUDIO);
        } else if (requestCode == 0X302) {
            PermissionUtils.hasPermission(MessageHxUserActivity.this, Manifest.permission.RECORD_AUDIO);
        }

        //位置拾取权限申请
        if (requestCode == 0X303) {
            // The permission is checked again after the dialog. When it is granted, the picker
            // opens with request code 3, the same path onClick takes when permission already
            // exists.
            boolean hasPermission = PermissionUtils.hasPermission(MessageHxUserActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasPermission) {
                Intent intent = new Intent(MessageHxUserActivity.this, MessageLocationSelectActivity.class);
                startActivityForResult(intent, 3);
            }
        }
    }

    /**
     * 网络聊天-新位置信息消息
     * @param chatMessage
     */
    @Subscribe(tags = {@Tag("MESSAGE_NEW_ADDRESS_MSG")})
    public void onNewAddressMessage(ChatMessage chatMessage) {
    }

    /**
     * 网络聊天-新音频信息消息
     * @param chatMessage
     */
    @Subscribe(tags = {@Tag("MESSAGE_NEW_AUDIO_MSG")})
    public void onNewAudioMessage(ChatMessage chatMessage) {
    }

    /**
     * 网络聊天-阅后即焚图片消息
     * @param chatMessage
     */
    @Subscribe(tags = {@Tag("MESSAGE_NEW_BURN_IMAGE_MSG")})
    public void onNewBurnImageMessage(ChatMessage chatMessage) {
    }

    /**
     * 网络聊天-图片消息
     * @param chatMessage
     */
    @Subscribe(tags = {@Tag("MESSAGE_NEW_IMAGE_MSG")})
    public void onNewImageMessage(ChatMessage chatMessage) {
    }

    /**
     * 网络聊天-贴图消息
     * @param chatMessage
     */
    @Subscribe(tags = {@Tag("MESSAGE_NEW_STICKER_IMAGE_MSG")})
    public void onNewStickImageMessage(ChatMessage chatMessage) {
    }

    /**
     * 网络聊天-新视频消息消息
     * @param chatMessage
     */
    @Subscribe(tags = {@Tag("MESSAGE_NEW_VIDEO_MSG")})
    public void onNewVideoMessage(ChatMessage chatMessage) {
    }

    /**
     * 聊天回执消息
     * @param receiptMessage
     */
    @Subscribe(tags = {@Tag("MESSAGE_RECEIPT_MSG")})
    public void onMessageReceipt(ReceiptMessage receiptMessage) {
        // Only receipts with a non-empty receipt id add their message to the adapter.
        if (!TextUtils.isEmpty(receiptMessage.getReceiptId())) {
            messageAdapter.addItem(receiptMessage.getMessage());
        }
    }

    /**
     * 收到新消息
     * @param chatMessage
     */
    @Subscribe(tags = {@Tag("MESSAGE_NEW_USER_MSG")})
    public void onNewMessage(ChatMessage chatMessage) {

        // Logs the incoming message as JSON and changes nothing else.
        LogUtils2.logDebug(tag, "onNewMessage-chatMessage = " + JsonUtils.toJson(chatMessage));
    }

    /**
     * 礼物
     * @param giftname
     * @param giftmoney
     * @param gifturl
     * @param giftnum
     */
    public void sendGift(String giftname,int giftmoney,String gifturl,int giftnum){

        // Offline, a toast is shown and nothing is sent or displayed. Every send method in this
        // class starts with this check.
        if (!NetworkUtil.isNetworkAvailable(MessageHxUserActivity.this)) {
            ToastUtils2.showToastResId(R.string.no_network_connection);
            return;
        }

        GiftInfo giftInfo = new GiftInfo();
        giftInfo.giftmoney = giftmoney;//金额
        giftInfo.giftname = giftname;//名字
        giftInfo.giftnum = giftnum;//数量
        giftInfo.gifturl = gifturl;//url

        // Gift data travels as string params of a "gift" custom event. For price 520 and count 3,
        // giftmoney is "520" and giftnum is "3", and the gift case in onItemClick parses giftmoney
        // back with Integer.valueOf.
        EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody emCustomMessageBody = new EMCustomMessageBody("gift");

        Map map = new HashMap<String,String>();
        map.put("giftname",giftname);
        map.put("gifturl",gifturl);
        map.put("giftmoney",String.valueOf(giftmoney));
        map.put("giftnum",String.valueOf(giftnum));
        emCustomMessageBody.setParams(map);

        emMessage.setBody(emCustomMessageBody);
        emMessage.setTo(chatUserId);

        // Besides sending, the message is also written to the local store through saveMessage
        // before it is shown.
        ChatClient.getInstance().sendMessage(emMessage);
        EMClient.getInstance().chatManager().saveMessage(emMessage);
        addMessage(emMessage);
    }

    /**
     * 发送图片
     * @param path 图片链接
     */
    public void sendPicture(String path) {

        if (!NetworkUtil.isNetworkAvailable(MessageHxUserActivity.this)) {
            ToastUtils2.showToastResId(R.string.no_network_connection);
            return;
        }
        // The push name below uses chatUserInfo's nickName only once it has loaded.
        EMMessage emMessage = EMMessage.createImageSendMessage(path,true, chatUserId);

        // The em_apns_ext JSON carries the push text. em_push_name is chatUserInfo.nickName
        // followed by a colon, for example "Ann:", and is added only once the profile has loaded.
        // em_push_content is a fixed line.
        JSONObject extObject = new JSONObject();  //可以存放一些自定义数据
        try {
            //推送通知的详细内容，如果接收方不在线，可以收到推送通知。普通消息可以自定义推送消息：
            if (chatUserInfo != null) extObject.put("em_push_name", chatUserInfo.nickName + ":");//自定义推送通知的内容
            extObject.put("em_push_content", "发来一张图片");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        emMessage.setAttribute("em_apns_ext", extObject);

        //发送消息
        ChatClient.getInstance().sendMessage(emMessage);
        addMessage(emMessage);
    }

    /**
     * 发送阅后即焚图片
     * @param path
     */
    public void sendBurnImage(String path) {

        if (!NetworkUtil.isNetworkAvailable(MessageHxUserActivity.this)) {
            ToastUtils2.showToastResId(R.string.no_network_connection);
            return;
        }
        // Same image message as sendPicture, with extra int attributes that mark it as
        // burn-after-reading.
        EMMessage emMessage = EMMessage.createImageSendMessage(path,true, chatUserId);
        /**
         * type为1表示阅后即焚图片
         */
        emMessage.setAttribute("type", 1);
        // fired starts at 0. The case 7 tap in onItemClick refuses to show the image once it is 1,
        // and case 8 sets it to 1 for received images.
        emMessage.setAttribute("fired", 0);

        JSONObject extObject = new JSONObject();  //可以存放一些自定义数据
        try {
            if (chatUserInfo != null) extObject.put("em_push_name", chatUserInfo.nickName + ":");//自定义推送通知的内容
            extObject.put("em_push_content", "发来一张阅后即焚图片");
        } catch (JSONException e) {
            e.printStackTrace();
        } //推送通知的详细内容，如果接收方不在线，可以收到推送通知。普通消息可以自定义推送消息：
        emMessage.setAttribute("em_apns_ext", extObject);

        //发送消息
        ChatClient.getInstance().sendMessage(emMessage);

        addMessage(emMessage);
    }

    /**
     * 发送语音
     * @param traceFile
     * @param seconds
     */
    public void sendVoice(File traceFile, float seconds) {
        if (!NetworkUtil.isNetworkAvailable(MessageHxUserActivity.this)) {
            ToastUtils2.showToastResId(R.string.no_network_connection);
            return;
        }

        // The float length is cast to int, so a 3.8 s recording is sent as 3 seconds.
        EMMessage emMessage = EMMessage.createVoiceSendMessage(traceFile.getPath(), (int)seconds,chatUserId);

        //发送消息
        ChatClient.getInstance().sendMessage(emMessage);

        addMessage(emMessage);
    }

    /**
     * 发送视频
     * @param path
     */
    public void sendVideo(String path) {
        if (!NetworkUtil.isNetworkAvailable(MessageHxUserActivity.this)) {
            ToastUtils2.showToastResId(R.string.no_network_connection);
            return;
        }
        // Only the video path and recipient carry data; the thumbnail and duration arguments are
        // left blank and zero.
        EMMessage emMessage = EMMessage.createVideoSendMessage(path, "", 0, chatUserId);
        ChatClient.getInstance().sendMessage(emMessage);
        addMessage(emMessage);
    }

    /**
     * 发送位置
     * @param locationInfo 位置信息
     */
    public void sendLocation(PoiItem locationInfo) {
        if (!NetworkUtil.isNetworkAvailable(MessageHxUserActivity.this)) {
            ToastUtils2.showToastResId(R.string.no_network_connection);
            return;
        }

        // Latitude and longitude come from the PoiItem's LatLonPoint, and the address text is the
        // PoiItem's toString().
        EMMessage emMessage = EMMessage.createLocationSendMessage(locationInfo.getLatLonPoint().getLatitude(),
                locationInfo.getLatLonPoint().getLongitude(),locationInfo.toString(),chatUserId);

        JSONObject extObject = new JSONObject();  //可以存放一些自定义数据
        try {
            if (chatUserInfo != null) extObject.put("em_push_name", chatUserInfo.nickName + ":");//自定义推送通知的内容
            extObject.put("em_push_content", "发来定位信息");
        } catch (JSONException e) {
            e.printStackTrace();
        } //推送通知的详细内容，如果接收方不在线，可以收到推送通知。普通消息可以自定义推送消息：
        emMessage.setAttribute("em_apns_ext", extObject);

        //发送消息
        ChatClient.getInstance().sendMessage(emMessage);

        addMessage(emMessage);
    }

    /**
     * 发送文本
     */
    public void sendText() {

        if (!NetworkUtil.isNetworkAvailable(MessageHxUserActivity.this)) {
            ToastUtils2.showToastResId(R.string.no_network_connection);
            return;
        }

        // The check runs after the network check, so an offline tap shows the network toast even
        // when the field is empty. Only an empty string is rejected: "  " is sent as is.
        String content = inputEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.showToastResId(R.string.send_message_tip_text_empty);
            return;
        }

        //创建文本消息
        EMMessage emMessage = EMMessage.createTxtSendMessage(content,chatUserId);

        // For text, em_push_content carries the full message text instead of a fixed line.
        JSONObject extObject = new JSONObject();  //可以存放一些自定义数据
        try {
            if (chatUserInfo != null) extObject.put("em_push_name", chatUserInfo.nickName + ":");//自定义推送通知的内容
            extObject.put("em_push_content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        } //推送通知的详细内容，如果接收方不在线，可以收到推送通知。普通消息可以自定义推送消息：
        emMessage.setAttribute("em_apns_ext", extObject);

        //发送消息
        ChatClient.getInstance().sendMessage(emMessage);

        addMessage(emMessage);
    }

    /**
     * 添加消息
     * @param emMessage
     */
    public final void addMessage(EMMessage emMessage){
        // Shared by every send path and by the local tips: append, full refresh, delayed scroll,
        // then clear the input. The input is cleared even when a picture, gift or tip was added.
        messageAdapter.addItem(emMessage);
        messageAdapter.notifyDataSetChanged();
        scrollToBottom();
        inputEdit.setText("");
    }

    /**
     * Activity初始化Views
     */
    private void initViews() {
        //添加界面监听器
        MessageDispatcher.getInstance().addListener(this);
        //初始化语音播放器
        voicePlayer = new VideoPlayer(new SurfaceView(this), MessageDispatcher.getInstance());

        // RxBus registration is guarded so that calling initViews again does not register twice.
        // onDestroy unregisters and resets the flag.
        if (!initialized) {
            RxBus.get().register(this);
        }
        initialized = true;

        // The loading dialog and the view model exist before handleIntent starts the first
        // request, which needs both.
        loadingDialog = new CenteredDialog(this);
        //网络接口请求的ViewModel
        viewModel29 = new ViewModelProvider(this).get(DataViewModel.class);

        // findViews
        burnImageView = findViewById(R.id.iv_burn_image);
        // Each lookup depends on the layout from getLayoutId. A missing id gives null and a crash
        // when the listener is set below.
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title_chat);
        inputEdit = findViewById(R.id.edit_text);
        sendButton = findViewById(R.id.btn_send);
        messageList = findViewById(R.id.message_list);
        moreContainer = findViewById(R.id.more_container);
        moreButton = findViewById(R.id.btn_more);
        keyboardButton = findViewById(R.id.keyboard);
        voiceModeButton = findViewById(R.id.keyboard2);
        sendVoiceButton = findViewById(R.id.btn_press_voice);
        complainButton = findViewById(R.id.btn_complain);
        inputIconView = findViewById(R.id.icon_input);
        emojiToggle = findViewById(R.id.emoji_btn);
        giftButton = findViewById(R.id.btn_gift);
        audioPanel = findViewById(R.id.audio_panel);
        overlayView = findViewById(R.id.overlay);
        recordTimer = findViewById(R.id.record_timer);
        recordTimeText = findViewById(R.id.tv_record_time_text);
        recordPanel = findViewById(R.id.record_panel);
        photoButton = findViewById(R.id.btn_photo);
        videoButton = findViewById(R.id.btn_video);
        burnButton = findViewById(R.id.btn_burn);
        locationButton = findViewById(R.id.btn_location);
        audioToggleButton = findViewById(R.id.audio_type);
        audioRecordButton = findViewById(R.id.audio_record_btn);
        recordHintText = findViewById(R.id.tv_record_hint_text);
        bottomBar = findViewById(R.id.panel_bottom_bar);

        // The wechat, gift and audio_type buttons get listeners here, but their visibility is set
        // elsewhere: by handleIntent for wechat, by the gender check for gift, and by handleIntent
        // for audio_type when the peer matches.
        wechatButton = findViewById(R.id.btn_wechat);
        wechatButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        audioToggleButton.setOnClickListener(this);

        // 为Views设置监听
        locationButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        burnButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
        sendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        keyboardButton.setOnClickListener(this);
        voiceModeButton.setOnClickListener(this);
        sendVoiceButton.setOnClickListener(this);

        complainButton.setOnClickListener(this);

        emojiToggle.setOnClickListener(this);

        // findViews
        diffuseView = findViewById(R.id.diffuseview);

        //设置消息列表信息
        messageAdapter = new ChatMessageAdapter(this, this);
        // The adapter is created with this activity as both context and item-click listener, so
        // row actions arrive in onItemClick.
        messageAdapter.setHeaderVisible(false);
        messageAdapter.setFooterVisible(false);
        messageAdapter.setColor(R.color.color_50_00000000);
        // 添加聊天信息
        messageList.setAdapter(messageAdapter);

        // The stored XIAOMI_FIRE flag hides the burn button. handleIntent can hide it again for
        // one fixed peer id.
        if(SpUtil.getBoolean("XIAOMI_FIRE")){
            burnButton.setVisibility(View.GONE);
        }else{
            burnButton.setVisibility(View.VISIBLE);
        }
        voiceRecorder = new VoiceRecorder(new Handler() {

            @Override
            public void handleMessage(Message msg) {
            }

        });

        //设置聊天键盘
        emojiBoard = findViewById(R.id.emoji_board);
        emojiSendButton = findViewById(R.id.emoji_send);

        emojiSendButton.setOnClickListener(this);

        // "/DEL" is the board's delete key. A KEYCODE_DEL key-down is sent to the edit text so it
        // deletes one character as a backspace would.
        emojiBoard.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String emoji) {
                // 删除事件
                if (emoji.equals("/DEL")) {
                    inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    return;
                }

                // Other emoji strings are inserted at the selection start without replacing a
                // selection. With "hi" and the cursor at 1, the result is "h", the emoji, then
                // "i".
                inputEdit.getText().insert(inputEdit.getSelectionStart(), emoji);
            }
        });
        //初始化礼物按钮,男性用户显示
        if(UserSession.getInstance().getUserInfo().getGender() ==1){
            giftButton.setVisibility(View.VISIBLE);
        }else{
            giftButton.setVisibility(View.GONE);
        }
    }

    /**
     * SDK listener registered in onCreate and removed in onDestroy. Only the receive and recall
     * callbacks change the screen.
     */
    public EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Messages from other senders are skipped by comparing getUserName with chatUserId.
            // Adapter work is posted through MessageDispatcher instead of being done inside the
            // callback.
            Log.e("New","消息收到消息:"+messages.toString());
            for(EMMessage message : messages){
                // Each message of this chat's peer is added once, 300 ms later.
                if(TextUtils.equals(message.getUserName(), chatUserId)){
                    MessageDispatcher.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A first message creates the conversation, which is then marked read here.
                            conversation = EMClient.getInstance().chatManager().getConversation(chatUserId);
                            addMessages(Collections.singletonList(message));
                        }
                    },300);
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回
            Log.e("New","消息被撤回:"+messages.toString());
            // After 300 ms, each recalled message is looked up by msgId. Messages not on screen
            // give -1 and are skipped. Each match has its row removed and a "peer recalled" tip
            // appended at the end, not at the removed position.
            MessageDispatcher.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (EMMessage recallMessage : messages) {
                        //消息列表根据messageId删除该消息
                        int index = findMessagePosition(recallMessage.getMsgId());
                        // The extra bound check keeps removeItem within the current item count.
                        if (index < 0 || index >= messageAdapter.getItemCount()) {
                            continue;
                        }

                        messageAdapter.removeItem(index);
                        messageAdapter.notifyItemRemoved(index);
                        //插入提示文本
                        sendRecallTip(1);
                    }
                }
            },300);
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            Log.e("New","消息状态变动:"+message.toString());
        }
    };

    /**
     * 发送自定义事件用于修改/请求交换微信状态
     * @param status 事件参数：0:请求交换微信 1:拒绝交换微信 2:同意交换微信
     *
     * 参数1：事件名称 自定义
     * 参数2：事件参数
     */
    public final void sendWechatStatus(String status){

        // Builds a "ChangeWechat" custom event carrying the status and the local account. Like
        // sendGift, it is sent, saved locally and then shown.
        EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody emCustomMessageBody = new EMCustomMessageBody("ChangeWechat");

        Map map = new HashMap<String,String>();
        // status is 0 for a request, 1 for decline and 2 for accept. wechatID always carries the
        // local user's own account.
        map.put("status",status);
        map.put("wechatID",UserSession.getInstance().getUserInfo().getWechat());

        emCustomMessageBody.setParams(map);

        emMessage.setBody(emCustomMessageBody);
        emMessage.setTo(chatUserId);

        ChatClient.getInstance().sendMessage(emMessage);
        EMClient.getInstance().chatManager().saveMessage(emMessage);
        addMessage(emMessage);
    }

    /**
     * 处理改变微信状态选项
     * @param option  事件参数：0:请求交换微信 1:拒绝交换微信 2:同意交换微信
     */
    public final void handleChangeWechatOption(String option,ChatMessageAdapter adapter,int position){
        //判断是否有微信号
        if(TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getWechat())){
            // The dialog cannot be cancelled, so the user must pick submit or cancel.
            WechatDialog wechatDialog = WechatDialog.newInstance();
            wechatDialog.setCancelable(false);
            wechatDialog.setListener(new WechatDialog.SubmitListener() {

                @Override
                public void onCancel() {
                    wechatDialog.dismiss();
                }

                @Override
                public void onSuccess() {

                    wechatDialog.dismiss();

                    // Option "0" asks for confirmation in BottomDialog, and only onConfirm sends
                    // the request.
                    if(option.equals("0")){
                        BottomDialog bottomDialog = BottomDialog.newInstance();
                        bottomDialog.setCancelable(false);
                        bottomDialog.setListener(new BottomDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                bottomDialog.dismiss();
                                sendWechatStatus(option);
                            }
                        });
                        bottomDialog.show(getSupportFragmentManager(),"APPLYCHANGE_FRAGMENT");
                    }else if(option.equals("1")){
                        //同意交换微信 修改拓展属性
                        if(adapter.getItem(position).getBody() instanceof EMCustomMessageBody){
                            // Options "1" and "2" rewrite the tapped item's status in place when
                            // it is a "ChangeWechat" custom message. Any custom message item is
                            // refreshed, and the reply is sent whatever the item holds.
                            String itemEvent = ((EMCustomMessageBody)adapter.getItem(position).getBody()).event();
                            EMMessage item = adapter.getItem(position);
                            if(itemEvent.equals("ChangeWechat")){

                                // The existing params map is edited, set back on the body and
                                // persisted with updateMessage, so the row shows the answered
                                // status after reload.
                                Map<String, String> oldParams = ((EMCustomMessageBody) adapter.getItem(position).getBody()).getParams();
                                oldParams.put("status","1");
                                ((EMCustomMessageBody) adapter.getItem(position).getBody()).setParams(oldParams);
                                ChatClient.getInstance().updateMessage(item);
                            }
                            //刷新当前Item
                            adapter.notifyItemChanged(position);
                        }
                        sendWechatStatus(option);
                    }else if(option.equals("2")){
                        //拒绝交换微信 修改拓展属性
                        if(adapter.getItem(position).getBody() instanceof EMCustomMessageBody){
                            String itemEvent = ((EMCustomMessageBody)adapter.getItem(position).getBody()).event();
                            EMMessage item = adapter.getItem(position);
                            if(itemEvent.equals("ChangeWechat")){

                                Map<String, String> oldParams = ((EMCustomMessageBody) adapter.getItem(position).getBody()).getParams();
                                oldParams.put("status","2");
                                ((EMCustomMessageBody) adapter.getItem(position).getBody()).setParams(oldParams);
                                ChatClient.getInstance().updateMessage(item);
                            }
                            //刷新当前Item
                            adapter.notifyItemChanged(position);
                        }
                        sendWechatStatus(option);
                    }
                }
            });
            wechatDialog.show(getSupportFragmentManager(),"CHANGEWECHAT_FRAGMENT");
        }else{

            // Same option handling as inside onSuccess, reached directly when a local account is
            // already stored.
            if(option.equals("0")){
                BottomDialog bottomDialog = BottomDialog.newInstance();
                bottomDialog.setCancelable(false);
                bottomDialog.setListener(new BottomDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        bottomDialog.dismiss();
                        sendWechatStatus(option);
                    }
                });
                bottomDialog.show(getSupportFragmentManager(),"APPLYCHANGE_FRAGMENT");
            }else if(option.equals("1")){
                //同意交换微信 修改拓展属性
                if(adapter.getItem(position).getBody() instanceof EMCustomMessageBody){
                    String itemEvent = ((EMCustomMessageBody)adapter.getItem(position).getBody()).event();
                    EMMessage item = adapter.getItem(position);
                    if(itemEvent.equals("ChangeWechat")){

                        Map<String, String> oldParams = ((EMCustomMessageBody) adapter.getItem(position).getBody()).getParams();
                        oldParams.put("status","1");
                        ((EMCustomMessageBody) adapter.getItem(position).getBody()).setParams(oldParams);
                        ChatClient.getInstance().updateMessage(item);
                    }
                    //刷新当前Item
                    adapter.notifyItemChanged(position);
                }
                sendWechatStatus(option);
            }else if(option.equals("2")){
                //拒绝交换微信 修改拓展属性
                if(adapter.getItem(position).getBody() instanceof EMCustomMessageBody){
                    String itemEvent = ((EMCustomMessageBody)adapter.getItem(position).getBody()).event();
                    EMMessage item = adapter.getItem(position);
                    if(itemEvent.equals("ChangeWechat")){

                        Map<String, String> oldParams = ((EMCustomMessageBody) adapter.getItem(position).getBody()).getParams();
                        oldParams.put("status","2");
                        ((EMCustomMessageBody) adapter.getItem(position).getBody()).setParams(oldParams);
                        ChatClient.getInstance().updateMessage(item);
                    }
                    //刷新当前Item
                    adapter.notifyItemChanged(position);
                }
                sendWechatStatus(option);
            }
        }
    }

    /**
     * 插入已解锁私聊的提示
     */
    public void insertUnbanTip(){

        // Builds a local-only tip under the "USER_DEFULT_TIP" event. Nothing here is sent to the
        // peer.
        EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody emCustomMessageBody = new EMCustomMessageBody("USER_DEFULT_TIP");

        Map map = new HashMap<String,String>();
        map.put("USER_DEFULT_TIP_CONTEXT","您已解锁与对方私聊,请畅聊吧");
        emCustomMessageBody.setParams(map);

        emMessage.setBody(emCustomMessageBody);
        emMessage.setTo(chatUserId);

        // Passing true to getConversation creates the conversation when it is missing. The list
        // read afterwards from getAllMessages, with the tip added, is written back with
        // importMessages before the tip is shown through addMessage.
        EMClient.getInstance().chatManager().getConversation(chatUserId, EMConversation.EMConversationType.Chat, true).insertMessage(emMessage);

        // 从旧消息拿消息集合
        List<EMMessage> oldemMessages = EMClient.getInstance().chatManager().getConversation(chatUserId).getAllMessages();
        // 把新消息加入
        oldemMessages.add(emMessage);
        // 导入到本地
        EMClient.getInstance().chatManager().importMessages(oldemMessages);

        addMessage(emMessage);
    }

    /**
     * 发送撤回消息提示
     * @param mode 撤回者处理方式  1-好友撤回 2-自己撤回
     */
    public void sendRecallTip(int mode){
        // Mode 1, from the recall listener, gives the peer-recalled text. Any other mode, as the 2
        // from showMessageOptions, gives the self-recalled text. The tip is stored locally only,
        // in the same way as insertUnbanTip.
        String tip = (mode == 1? "对方已撤回了一条消息" : "你撤回了一条消息");

        EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody emCustomMessageBody = new EMCustomMessageBody("USER_RECALL_TIP");

        Map map = new HashMap<String,String>();
        map.put("USER_RECALL_TIP_CONTEXT",tip);
        emCustomMessageBody.setParams(map);

        emMessage.setBody(emCustomMessageBody);
        emMessage.setTo(chatUserId);

        EMClient.getInstance().chatManager().getConversation(chatUserId, EMConversation.EMConversationType.Chat, true).insertMessage(emMessage);

        // 从旧消息拿消息集合
        List<EMMessage> oldemMessages = EMClient.getInstance().chatManager().getConversation(chatUserId).getAllMessages();
        // 把新消息加入
        oldemMessages.add(emMessage);
        // 导入到本地
        EMClient.getInstance().chatManager().importMessages(oldemMessages);

       addMessage(emMessage);
    }

    /**
     * 打开聊天页面
     * @param context
     * @param netId 对方Id
     */
    public static void start(Context context, String netId) {
        // A null context is ignored without starting anything. handleIntent reads the NET_ID_KEY
        // extra.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MessageHxUserActivity.class);
        intent.putExtra("NET_ID_KEY", netId);
        context.startActivity(intent);
    }

    /**
     * 打开聊天页面
     * @param context
     * @param netId 对方Id
     * @param tipContentType 为1时插入已解锁私聊的提示
     */
    public static void start(Context context, String netId, int tipContentType) {
        // Adds TIP_CONTENT_TYPE. When it is 1, handleIntent shows the unlock tip instead of
        // loading the stored history.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MessageHxUserActivity.class);
        intent.putExtra("NET_ID_KEY", netId);
        intent.putExtra("TIP_CONTENT_TYPE", tipContentType);
        context.startActivity(intent);
    }

    /**
     * 处理Intent
     * @param intent
     */
    public final void handleIntent(Intent intent) {
        // Runs from onCreate and onNewIntent, after initViews. A null intent leaves the screen
        // unchanged.
        if (intent == null) {
            return;
        }

        //添加对方Id-NET_ID_KEY
        chatUserId = intent.getStringExtra("NET_ID_KEY");

        // The stored VIVO_WECHAT flag decides whether the exchange button shows for every peer.
        if(SpUtil.getBoolean("VIVO_WECHAT")){
            wechatButton.setVisibility(View.VISIBLE);
        }else{
            wechatButton.setVisibility(View.GONE);
        }
        // For this one fixed peer id, the location, burn, wechat and audio buttons are hidden.
        // This runs after the flag checks, so it overrides them.
        if(chatUserId.equals("18b4e42407a5481d88d72828f4588b13")){
            locationButton.setVisibility(View.GONE);
            burnButton.setVisibility(View.GONE);
            wechatButton.setVisibility(View.GONE);
            audioToggleButton.setVisibility(View.GONE);
        }

        intent.getStringExtra("TIP_CONTENT_KEY");
        // Defaults to 0, which takes the normal history-loading path.
        tipContentType = intent.getIntExtra("TIP_CONTENT_TYPE", 0);

        //获取好友详细信息
        requestChatUserInfo();

        // On touch down, the emoji board is closed and the more panel is hidden through the show
        // path, so the list height is pinned while the keyboard opens. Returning false lets the
        // EditText still place the cursor.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    inputEdit.requestFocus();

                    emojiPanelOpen = false;

                    emojiToggle.setChecked(false);
                    emojiBoard.setVisibility(View.GONE);
                    emojiSendButton.setVisibility(View.GONE);

                    setInputPanelVisible(true, View.GONE);
                    scrollToBottom();

                    setVoiceMode(false);

                }
                return false;
            }
        });
        // IME send goes to sendText. Returning true consumes every editor action, not only send.
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendText();
                }
                return true;

            }
        });

        try {
            // With type 1, only the unlock tip is added, and the adapter is neither cleared nor
            // filled from history.
            if(tipContentType == 1){
                insertUnbanTip();
            }else{
                //设置刷新消息数据源
                messageAdapter.clear();

                //根据用户Id获取会话
                conversation = EMClient.getInstance().chatManager().getConversation(chatUserId);

                if (conversation != null) {
                    //获取此会话的所有消息
                    List<EMMessage> allMessages = conversation.getAllMessages();

                    // Keeps the msgId of the final element of the list, the last one the loop
                    // visits.
                    for(int i = 0;i < allMessages.size();i++){
                        lastMessageId = allMessages.get(i).getMsgId();
                    }
                    //从DB加载更多消息
                    conversation.loadMoreMsgFromDB(lastMessageId, 100);

                    // 重新获取当前对话的message集合
                    messages = EMClient.getInstance().chatManager().getConversation(chatUserId).getAllMessages();

                    if (messages != null) {
                        //添加新消息
                        addMessages(messages);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during loading is only printed, so the screen keeps whatever was added
            // before it.
            e.printStackTrace();
        }
    }

    /**
     * 请求对方用户信息
     */
    public final void requestChatUserInfo() {

        // Requires a network connection and a stored local user; otherwise it returns without
        // showing the loading dialog.
        LogUtils2.logDebug(tag, "sendChatUserInfoRequest()......");

        if (!NetworkUtil.isNetworkAvailable(MessageHxUserActivity.this)) {
            ToastUtils2.showToastResId(R.string.no_network_connection);
            return;
        }
        //从本地存储中拿UserInfo
        UserInfo oldUserInfo = UserSession.getInstance().getUserInfo();
        if (oldUserInfo == null) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        ChatRequest request = new ChatRequest();
        request.toUserId = chatUserId;

        // Observing with this activity as owner means LiveData delivers the result only while the
        // activity is active.
        viewModel29.getUserChatInfo(request).observe(MessageHxUserActivity.this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseList) {

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                int resultCode = responseList.resultCode;

                switch (resultCode) {

                    case 1://成功

                        // resultCode 1 means success, and data is a JSON string parsed into
                        // ChatTargetResult.
                        ChatTargetResult chatTargetResult = JsonUtils.fromJson((String) responseList.data, ChatTargetResult.class);
                        chatUserInfo = chatTargetResult;

                        if (chatUserInfo != null) {

                            LogUtils2.logDebug(tag, "mChatUserInfo.chatNotice = " + chatUserInfo.chatNotice);

                            //拿到返回的用户信息,更新标题名字
                            titleText.setText(chatUserInfo.nickName);

                            //判断用户是否被冻结
                            if(chatUserInfo.frozenStatus == 1){

                                IconMessageDialog dialog = new IconMessageDialog(MessageHxUserActivity.this);
                                dialog.onTitleResChanged(View.GONE);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.setTitleText(ResourceUtil.getString(R.string.hint_str));
                                dialog.setMessageText(ResourceUtil.getString(R.string.user_is_frozen));
                                dialog.setButtonText(ResourceUtil.getString(R.string.tip_ok_str));

                                dialog.setIconRes(R.drawable.im_ic_icon_user_frozen);
                                dialog.setListener(new IconMessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick() {
                                        finish();
                                    }
                                });
                                dialog.show();
                                return;
                            }

                            // Only non-customer peers (customer 0) go through the unlock and mute
                            // checks. unbanChat not 1 starts the unlock flow, and a muted local
                            // user (mute 1) then gets a dialog that closes the screen.
                            if(oldUserInfo != null && chatUserInfo.customer == 0){
                                if(chatUserInfo.unbanChat != 1){//判断聊天权限
                                    handleChatUserInfo(chatUserInfo);
                                }
                                if(oldUserInfo.getMute() == 1){

                                    IconMessageDialog dialog = new IconMessageDialog(MessageHxUserActivity.this);
                                    dialog.onTitleResChanged(View.GONE);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.setTitleText(ResourceUtil.getString(R.string.hint_str));
                                    dialog.setMessageText(ResourceUtil.getString(R.string.group_disbanded));
                                    dialog.setButtonText(ResourceUtil.getString(R.string.tip_ok_str));

                                    dialog.setIconRes(R.drawable.icon_gourp_frozen);
                                    dialog.setListener(new IconMessageDialog.ButtonClickListener() {
                                        @Override
                                        public void onButtonClick() {
                                            finish();
                                        }
                                    });
                                    dialog.show();
                                    return;
                                }
                            }
                        }
                        break;
                    // resultCode 2 goes to showTokenExpiredDialog. Any other code shows the
                    // server's resultStr.
                    case 2:
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(responseList.resultStr);
                        break;
                }
            }
        });
    }

    /**
     * 检查聊天权限,判断是否付费,解锁次数等
     */
    public final void handleChatUserInfo(ChatTargetResult chatUserInfo) {

        /*用于返回用户状态*/
        chatPayRequest = new ChatBean();

        /*认证标识*/
        chatPayRequest.faceAuth = UserSession.getInstance().getUserInfo().getFaceAuth();
        /*vip 标识*/
        chatPayRequest.userVip = UserSession.getInstance().getUserInfo().getUserVip();
        /*性别*/
        chatPayRequest.gender = UserSession.getInstance().getUserInfo().getGender();
        /*用户可以解锁次数*/
        chatPayRequest.surplusUnbanNum = chatUserInfo.surplusUnbanNum;
        /*达人标识*/
        chatPayRequest.goddess = UserSession.getInstance().getUserInfo().getGoddess();

        /*男性用户*/
        if (UserSession.getInstance().getUserInfo().getGender() == 1) {

            // A male user with RECHARGESTATUS_KEY 1 unlocks directly with type 3, without a
            // dialog. Every other branch, whatever the VIP or face-auth state, shows
            // UnlockChatDialog with the same arguments.
            if (SpUtil.getInt("RECHARGESTATUS_KEY") == 1) {
                requestChat(chatUserInfo.toUserId,3);
            } else {
                if (UserSession.getInstance().getUserInfo().getUserVip() != null) {
                    if (UserSession.getInstance().getUserInfo().getUserVip().vipStatus == 1) {
                        showChatDialog(chatPayRequest,chatUserInfo);
                    } else {
                        showChatDialog(chatPayRequest,chatUserInfo);
                    }
                } else {
                    showChatDialog(chatPayRequest,chatUserInfo);
                }
            }
        } else {
            /*判断认证标识*/
            if (UserSession.getInstance().getUserInfo().getFaceAuth() == 2){
                showChatDialog(chatPayRequest,chatUserInfo);
            } else {
                showChatDialog(chatPayRequest,chatUserInfo);
            }
        }
    }

    public final void showChatDialog(ChatBean chatBean,ChatTargetResult chatTargetResult){

        // The dialog cannot be cancelled, so the user must pay, take the VIP or auth route, or
        // close, and closing finishes the activity.
        chatDialog = UnlockChatDialog.newInstance(chatBean);
        chatDialog.setCancelable(false);
        chatDialog.setListener(new UnlockChatDialog.UnlockListener() {

            // Paying always uses type 2, which places a gold order before unlocking.
            @Override
            public void onPayChat() {
                //聊天付费
                requestChat(chatTargetResult.getToUserId(),2);
            }

            @Override
            public void onOpenVip() {
                /*判断性别*/
                int gender = chatBean.gender;
                // Only genders 1 and 2 are handled; for any other gender the tap does nothing.
                if (gender == 1) { /*男性用户*/
                    VipInfo userVip = chatBean.userVip;
                    //判断是否是vip
                    if (userVip != null) {
                        if (userVip.vipStatus == 1) { /*vip未失效*/
                            // With an active VIP, the free type 1 unlock is used while unlocks
                            // remain. At 0 remaining it falls back to the paid type 2. For
                            // example, surplusUnbanNum 3 calls requestChat(id, 1).
                            if(chatBean.surplusUnbanNum == 0){

                                requestChat(chatTargetResult.getToUserId(),2);
                                return;
                            }

                            requestChat(chatTargetResult.getToUserId(),1);
                        } else {
                            /*vip已失效*/
                            VipPayDialog vipPayDialog = VipPayDialog.newInstance();
                            // An inactive or missing VIP opens the non-cancelable VipPayDialog
                            // instead of unlocking.
                            vipPayDialog.setCancelable(false);
                            vipPayDialog.show(getSupportFragmentManager(),"MEMBER_VIP_TAH");
                        }
                    } else { /* 不存在 说明还没有开通过VIP*/
                        VipPayDialog vipPayDialog = VipPayDialog.newInstance();
                        vipPayDialog.setCancelable(false);
                        vipPayDialog.show(getSupportFragmentManager(),"MEMBER_VIP_TAH");
                    }
                } else if (gender == 2) { /*女性用户*/
                    //判断身份认证标识
                    if (chatBean.faceAuth != 2) { /*未认证*/
                        // A female user without face auth 2 is sent to identity verification.
                        RealIdentityNewActivity.start(MessageHxUserActivity.this,0);
                    } else {
                        /*已认证*/
                        if(chatBean.surplusUnbanNum == 0){
                            // A verified female user follows the same rule: type 2 at zero
                            // remaining unlocks, type 1 otherwise.
                            requestChat(chatTargetResult.getToUserId(),2);
                            return;
                        }

                        requestChat(chatTargetResult.getToUserId(),1);
                    }
                }
            }

            @Override
            public void onClose() {
                // Closing the dialog gives up on the chat and finishes the activity.
                chatDialog.dismiss();
                finish();
            }
        });
        chatDialog.show(getSupportFragmentManager(),"CHATDIALOG_FRAGMENT");
    }

    /**
     * 免费付费聊天
     * @param type
     */
    public final void requestChat(String toUserId,int type) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // Types 1 and 3 go straight to the unlock call with no record number. Type 2 first places
        // a gold order with goldPricingType 1 and passes its recordNo on.
        if(type == 1 || type == 3){
            payForChat(null,type,toUserId);
        } else {
            GoldGift goldPayRequest = new GoldGift();
            goldPayRequest.goldPricingType = 1;
            goldPayRequest.toUserId = toUserId;
            viewModel29.sendGoldOrder(goldPayRequest).observe(MessageHxUserActivity.this, new Observer<ResponseList<Object>>() {
                @Override
                public void onChanged(ResponseList<Object> responseList) {

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    int resultCode = responseList.resultCode;

                    switch (resultCode) {
                        case 1://成功
                            GoldRecord chatPayResult = JsonUtils.fromJson((String) responseList.data, GoldRecord.class);

                            // The GoldRecord's recordNo links the unlock call to the gold order
                            // just placed.
                            payForChat(chatPayResult.recordNo,type,toUserId);

                            break;
                        // resultCode 26 opens the non-cancelable RechargeDialog instead of
                        // unlocking.
                        case 26:
                            /*金币不足，进行充值提示*/
                            RechargeDialog rechargeDialog = RechargeDialog.newInstance(1);
                            rechargeDialog.setCancelable(false);
                            rechargeDialog.show(getSupportFragmentManager(),"TOPUP_FRAGMENT");

                            break;
                        default:
                            ToastUtils2.showToast(responseList.resultStr);
                            break;
                    }
                }
            });
        }
    }

    /**
     * 支付
     * @param recordNo
     * @param type
     * @param toUserId
     */
    public final void payForChat(String recordNo,int type,String toUserId){

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        ReportRequest request = new ReportRequest();
        // recordNo is null for types 1 and 3 and holds the gold order number for type 2.
        request.recordNo = recordNo;
        request.toUserId = toUserId;
        request.type = type;

        viewModel29.unlockChat(request).observe(MessageHxUserActivity.this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseList) {

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                int resultCode = responseList.resultCode;

                switch (resultCode) {

                    case 1:  //成功
                        NimAccountInfo chatPayStatus = JsonUtils.fromJson((String) responseList.data, NimAccountInfo.class);

                        // When RECHARGESTATUS_KEY is 1, handleChatUserInfo calls requestChat
                        // directly for a male user and never shows chatDialog. So the dialog is
                        // dismissed only when it exists.
                        if(chatDialog != null){
                            //关闭会话弹出框
                            chatDialog.dismiss();
                        }

                        // On success, the local unlock tip is inserted and shown.
                        insertUnbanTip();

                        break;

                    default:
                        ToastUtils2.showToast(responseList.resultStr);
                        break;
                }
            }
        });
    }

    /**
     * 判断用户是否存在
     * @param content
     * @return
     */
    public final boolean containsUser(String content) {
        // Linear scan that returns true at the first message whose getUserName equals content.
        for(int i = 0;i < messageAdapter.getItemCount();i++){
            if (TextUtils.equals(messageAdapter.getItem(i).getUserName(), content)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据消息Id查找消息位置
     * @param msgId
     * @return 位置,未找到返回-1
     */
    public final int findMessagePosition(String msgId) {
        // Linear scan by msgId that returns the first matching index. With ids [a, b, c], "b"
        // gives 1 and a missing id gives -1.
        for(int i = 0;i < messageAdapter.getItemCount();i++){
            if (TextUtils.equals(messageAdapter.getItem(i).getMsgId(), msgId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 添加消息列表
     * @param message
     */
    public final void addMessages(List<EMMessage> message) {

        // A null or empty list returns early, so nothing is marked read and no scroll happens.
        if (message == null) {
            return;
        }
        if (message.size() == 0) {
            return;
        }

        for(EMMessage temp : message){
            if(messageAdapter != null){
                messageAdapter.addItem(temp);
            }
        }
        //设置标记全部已读
        if(conversation != null){
            // Reading the whole conversation marks it read on each batch while it is non-null.
            conversation.markAllMessagesAsRead();
        }
        messageAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * 设置更多面板显示状态
     * @param show
     * @param visibility
     */
    public final void setInputPanelVisible(boolean show, int visibility) {

        // emojiToggle stays checked only when the emoji board was opened on purpose and the panel
        // is being shown; every other call unchecks it.
        if(emojiPanelOpen && !show){
            emojiToggle.setChecked(false);
        }else if(!emojiPanelOpen){
            emojiToggle.setChecked(false);
        }

        if (moreContainer == null) {
            return;
        }
        // Setting the same visibility again does nothing, so repeated close calls do not touch the
        // list layout.
        if (moreContainer.getVisibility() == visibility) {
            return;
        }

        // On the show path, the list's current pixel height is pinned before the panel changes,
        // and weight 1.0 is restored 200 ms later.
        if (show) {
            fixListHeight();
        }
        moreContainer.setVisibility(visibility);

        if (show) {
            restoreListWeight();
        }
    }

    /**
     * 恢复消息列表权重
     */
    public final void restoreListWeight() {
        // Runs after 200 ms and changes the shared LayoutParams object directly, so the change
        // applies on the list's next layout pass. The height set by fixListHeight stays.
        MessageDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageList.getLayoutParams();
                layoutParams.weight = 1.0f;
            }
        }, 200);
    }

    /**
     * 固定消息列表高度
     */
    public final void fixListHeight() {
        // Copies the measured height into the params and drops the weight. A 1200 px list is held
        // at 1200 px instead of sharing space by weight.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageList.getLayoutParams();
        layoutParams.height = messageList.getHeight();
        layoutParams.weight = 0;
    }

    /**
     * 消息列表滑动到底部位置
     */
    public final void scrollToBottom() {
        // The 200 ms delay lets adapter changes reach the list first. The target is max(0, count -
        // 1), so an empty list scrolls to 0 and 15 items scroll to 14.
        messageList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messageList != null) {
                    if (messageAdapter != null) {
                        int lastPosition = Math.max(0, messageAdapter.getItemCount() - 1);
                        Log.e("New","滚动位置："+lastPosition);
                        messageList.scrollToPosition(lastPosition);
                    }
                }
            }
        }, 200);
    }

    /**
     * 切换emoji面板
     */
    public void toggleEmojiBoard() {
        // The selected state is taken from the board's visibility before emojiBoard.showBoard() runs. The
        // checked state and the send button follow the visibility read after it.
        emojiToggle.setSelected(emojiBoard.getVisibility() == View.GONE);
        emojiBoard.showBoard();
        if (emojiBoard.getVisibility() == View.GONE) {
            emojiSendButton.setVisibility(View.GONE);
            emojiToggle.setChecked(false);
        } else {
            emojiSendButton.setVisibility(View.VISIBLE);
            emojiToggle.setChecked(true);
        }
    }

    /**
     * 处理事件通知
     */
    @Override
    public void update(Observable o, Object arg) {
        // Only Integer event 8 is handled. It closes the more panel and hides the keyboard on the
        // main thread through postToMain.
        super.update(o, arg);
        if (arg instanceof Integer) {
            int notifyEventID = (Integer) arg;
            if (notifyEventID == 8) {
                MessageDispatcher.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (moreContainer != null) {
                            setInputPanelVisible(false, View.GONE);
                        }
                        KeyboardUtil.hideKeyboard(MessageHxUserActivity.this);
                    }
                });
            }
        }
    }

    /**
     * 设置语音模式
     * @param voiceMode
     */
    public final void setVoiceMode(boolean voiceMode) {
        // true shows the audio panel and closes the more panel. false hides the audio panel. The
        // field is stored as the opposite of the argument to keep its "panel hidden" meaning.
        if (voiceMode) {
            audioToggleButton.setImageResource(R.drawable.ic_message_type_text);
            audioPanel.setVisibility(View.VISIBLE);
            setInputPanelVisible(false, View.GONE);
            this.voiceMode = false;
        } else {
            if (!voiceMode) {
                audioToggleButton.setImageResource(R.drawable.ic_message_type_audio);
                audioPanel.setVisibility(View.GONE);
                this.voiceMode = true;
            }
        }
    }

    /**
     * 打开文件选择
     * @param isPhoto
     */
    public void openPictureSelector(boolean isPhoto) {
        // Forwards the negated flag, false and 1 to PictureSelectorUtil.openPicker.
        PictureSelectorUtil.openPicker(MessageHxUserActivity.this, !isPhoto, false, 1);
    }

    /**
     * 打开视频、图片选择
     * @param isVideo
     */
    public final void openMediaSelector(boolean isVideo) {
        // Opens the gallery for videos or images in single-selection mode, with a camera entry and
        // no crop or compression. The result returns under CHOOSE_REQUEST to onActivityResult.
        PictureSelector.create(MessageHxUserActivity.this)
                .openGallery(isVideo ? PictureMimeType.ofVideo() : PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .loadImageEngine(GlideImageEngine.getInstance())
                .maxSelectNum(2)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)
                .isCamera(true)
                .isZoomAnim(false)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .minimumCompressSize(100)
                .isAndroidQTransform(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 处理UI主线程消息
     * @param message
     */
    @Override
    public void onMessage(Message message) {
        // MessageDispatcher message 0xF107 clears the adapter's selected row. Other values are
        // ignored.
        switch (message.what) {
            case 0xF107: //清除选中状态
                if (messageAdapter != null) {
                    messageAdapter.clearSelection();
                }
                break;
        }
    }

    /**
     * 消息列表点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter passes an action code as id, not a row id, and position indexes
        // messageAdapter.
        switch ((int) id) {
            case -1: //消息选项

                // A long-press or option action on a null item is ignored. Otherwise
                // showMessageOptions decides whether a dialog appears.
                if(messageAdapter.getItem(position)==null)return;
                showMessageOptions(messageAdapter.getItem(position),position);

                break;
            case 2: //图片

                // Each media case first checks the body type, so a code paired with the wrong
                // message kind does nothing.
                if (messageAdapter.getItem(position).getBody() instanceof EMImageMessageBody) {
                    MessagePictureViewerActivity.start(this, ((EMImageMessageBody) messageAdapter.getItem(position).getBody()).getRemoteUrl());
                }
                break;
            case 4: //语音

                if (messageAdapter.getItem(position).getBody() instanceof EMVoiceMessageBody) {

                    EMVoiceMessageBody body = (EMVoiceMessageBody) messageAdapter.getItem(position).getBody();
                    // Plays the remote URL and marks the row as selected. A 0xF107 message later
                    // clears that mark.
                    voicePlayer.play(body.getRemoteUrl(), false);
                    if (messageAdapter != null) {
                        messageAdapter.setSelectedPosition(position);
                    }

                }
                break;

            case 5: //视频
                if (messageAdapter.getItem(position).getBody() instanceof EMVideoMessageBody) {
                    MessageVideoViewerActivity.start(this, ((EMVideoMessageBody) messageAdapter.getItem(position).getBody()).getRemoteUrl());
                }
                break;

            case 6:        //地图
                if(messageAdapter.getItem(position).getBody() instanceof EMLocationMessageBody){
                    MessageLocationViewerActivity.start(this, (EMLocationMessageBody) messageAdapter.getItem(position).getBody());
                }
                break;

            case 7: //阅后即焚图片查看

                if(messageAdapter.getItem(position).getBody() instanceof EMImageMessageBody){

                    EMMessage item = messageAdapter.getItem(position);
                    //查看状态

                    int fired = item.getIntAttribute("fired",0);
                    int type = item.getIntAttribute("type",0);

                    // An image already marked fired 1 is not shown again.
                    if(fired == 1){
                        return;
                    }
                    // The image is shown in the full-screen burnImageView overlay. Case 8 hides it
                    // again.
                    burnImageView.setVisibility(View.VISIBLE);

                    String remoteUrl = ((EMImageMessageBody)messageAdapter.getItem(position).getBody()).getRemoteUrl();
                    ImageLoader.getInstance().loadImage(this,burnImageView, remoteUrl);
                }
                break;

            case 8: //阅后即焚图片关闭

                // The overlay is hidden for any item, before the body type is checked.
                burnImageView.setVisibility(View.GONE);

                if(messageAdapter.getItem(position).getBody() instanceof EMImageMessageBody){

                    EMMessage item = messageAdapter.getItem(position);
                    String from = item.getFrom();

                    // Only images from another sender, whose getFrom differs from the local
                    // Hyphenate id, are marked fired 1 and persisted. The user's own burn images
                    // stay viewable.
                    if(!from.equals(UserSession.getInstance().getUserInfo().getImuserId())){
                        //只处理对方发来的图片
                        //修改拓展属性
                        item.setAttribute("fired",1);
                        ChatClient.getInstance().updateMessage(item);
                        //更新Item
                        messageAdapter.notifyItemChanged(position);
                    }
                }

                //刷新Item
                messageAdapter.notifyItemChanged(position);

                break;

            case 10: //对方用户

                // The profile page opens only for a loaded, non-customer peer (customer 0).
                if(chatUserInfo != null){
                    if(chatUserInfo.customer == 0){
                        //跳转到详情页面
                        DetailActivity.start(this,chatUserInfo.toUserId,0);
                    }
                }
                break;

            case 11:
                //礼物界面弹窗
                if (messageAdapter.getItem(position).getBody() instanceof EMCustomMessageBody) {

                    String event1 = ((EMCustomMessageBody) messageAdapter.getItem(position).getBody()).event();
                    // Only "gift" events open the dialog. giftmoney goes back from its string form
                    // to an int, so "520" becomes 520.
                    if(event1.equals("gift")){
                        Map map = ((EMCustomMessageBody) messageAdapter.getItem(position).getBody()).getParams();
                        String giftname = (String) map.get("giftname");
                        String gifturl = (String) map.get("gifturl");
                        String _giftmoney = (String) map.get("giftmoney");
                        String _giftnum = (String) map.get("giftnum");

                        EMMessage item = messageAdapter.getItem(position);

                        GiftMessageDialog dialog = new GiftMessageDialog(this, gifturl, giftname, Integer.valueOf(_giftmoney), item);
                        dialog.setCancelable(false);
                        dialog.show(getSupportFragmentManager(), "GiftMessageDialog");

                    }
                    //刷新Item
                    messageAdapter.notifyItemChanged(position);
                }

                break;
            case 12:
                // Item id 12 accepts a ChangeWechat request and id 13 declines one.
                handleChangeWechatOption("2",messageAdapter,position);

                break;
            case 13:
                handleChangeWechatOption("1",messageAdapter,position);

                break;
        }
    }

    public final void showMessageOptions(EMMessage emMessage,int position) {
        // Only messages this user sent get the options dialog; taps on received messages do
        // nothing.
        if(emMessage.direct() == EMMessage.Direct.SEND){
            //自己发送的消息可以撤回
            OptionDialog dialog = new OptionDialog();
            dialog.onMessageDirection(emMessage.direct());
            dialog.setListener(new OptionDialog.OnOptionClickListener() {
                @Override
                public void onFirstAction() {

                }
                @Override
                public void onSecondAction() {

                }
                @Override
                public void onThirdAction() {
                    //撤回
                    try {
                        // recallMessage throws HyphenateException on failure. In that case the row
                        // is kept and a toast is shown. On success, the row at the position
                        // captured when the dialog opened is removed and a self-recall tip is
                        // appended.
                        EMClient.getInstance().chatManager().recallMessage(emMessage);

                        messageAdapter.removeItem(position);
                        messageAdapter.notifyItemRemoved(position);
                        //插入提示文本
                        sendRecallTip(2);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        ToastUtils2.showToastResId(R.string.recallMessage_fail);
                    }
                }
            });
            dialog.show(getSupportFragmentManager(),"MessageUserDialog");
        }
    }

    /**
     * Starts the DiffuseView animation; the View argument is not read.
     */
    public void start(View view) {
        diffuseView.startDiffuse();
    }

    /**
     * Stops the DiffuseView animation.
     */
    public void stop(View view) {
        diffuseView.stopDiffuse();
    }
}
