/*
 * Binds a chat row for an image stored on the device: the image from its local URI, the send time,
 * and the sender's avatar fetched from the chat SDK. Messages whose "type" attribute is 1 hide the
 * image and show a status icon instead; its drawable depends on the "fired" attribute. As with the
 * other chat rows, boundUserId is recorded before the fetch, and both the callback and the
 * main-looper handler drop results for a sender who is no longer bound. Touches on the status icon
 * report press start and end as separate codes, long presses report -1, and avatar taps report 9.
 */
package app.ui.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;
import com.milavia.yehou.widget.RoundRectImageView;

import java.util.Date;
import java.util.Map;
import java.util.Objects;

import app.util.ImageLoader;
import com.bumptech.glide.Glide;

/**
 * 聊天消息中的本地图片小对话框布局
 */
public class ChatLocalImageHolder extends BaseItemHolder implements View.OnTouchListener, View.OnLongClickListener, View.OnClickListener {

    public AdapterView.OnItemClickListener clickListener;
    /**
     * Read from the "type" attribute, default 0; value 1 swaps the image for the status icon.
     */
    public int messageType; //图片类型
    /**
     * Read from the "fired" attribute, default 0; value 1 selects the already-opened icon, and any
     * other value selects the new icon.
     */
    public int messageFired; //是否阅后即焚
    /**
     * Like the two attributes, this is only refreshed for image bodies; any other body keeps the
     * values from the previous bind.
     */
    public Uri localUri;
    public TextView nameView;
    public TextView timeView;
    public int avatarRes;
    public String nickName;
    public String avatarUrl;
    public Context context;
    public ImageView statusIcon;
    /**
     * Sender id of the current bind; it is volatile because it is read in the fetch callback and
     * the handler as well as in bind.
     */
    private volatile String boundUserId;

    public RoundRectImageView imageView;
    public CircleBorderImageView avatarView;
    public TextView extraView;

    public ChatLocalImageHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatar_image_view);
        imageView = itemView.findViewById(R.id.image_view);
        timeView = itemView.findViewById(R.id.chat_time_text_view);
        nameView = itemView.findViewById(R.id.name_text_view);
        statusIcon = itemView.findViewById(R.id.status_icon);
        extraView = itemView.findViewById(R.id.extra_text_view);
        // onTouch returns false, so the icon's own long-click detection still runs after the touch
        // codes are sent.
        statusIcon.setOnTouchListener(this);
        statusIcon.setOnLongClickListener(this);
        // The avatar is the only view with a click listener, so every onClick call comes from it.
        // The row itself has no click listener.
        avatarView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        clickListener = listener;
    }

    public void bind(Context context, EMMessage message) {
        this.context = context;
        if (message.getBody() instanceof EMImageMessageBody) {
            localUri = ((EMImageMessageBody) message.getBody()).getLocalUri();
            messageType = message.getIntAttribute("type",0);
            messageFired = message.getIntAttribute("fired",0);
        }
        // Shows the icon_image_default resource alongside the local URI load.
        ImageLoader.getInstance().loadUriImage(context,
                imageView,
                localUri,
                R.mipmap.icon_image_default);
        timeView.setText(EaseDateUtils.getTimestampString(context, new Date(message.getMsgTime())));

        String[] userIds = new String[1];
        userIds[0] = message.getFrom();
        // Set before the fetch so callbacks from earlier binds can detect they are stale.
        boundUserId = userIds[0];
        // Clears any avatar left from the previous bind while the fetch is pending.
        Glide.with(context).clear(avatarView);
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(userIds, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> value) {
                //获取用户数据成功
                try {
                    // A result for a user other than the one now bound is discarded, e.g. a fetch
                    // for "a" returning after a rebind to "b".
                    if (!Objects.equals(userIds[0], boundUserId)) {
                        return;
                    }
                    for (EMUserInfo userInfo : value.values()) {
                        // Gender 1 gives the male default, any other value the female one; each
                        // entry overwrites these fields.
                        avatarRes = userInfo.getGender() == 1? R.mipmap.default_head_male : R.mipmap.default_head_female ;
                        avatarUrl = userInfo.getAvatarUrl();
                        nickName = userInfo.getNickName();
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = userIds[0];
                        // Avatar loading is posted to the main-looper handler, tagged with the
                        // user id.
                        handler.sendMessage(msg);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
        // This step runs right after the fetch starts, not after it returns. Example: type 1 shows
        // the icon and hides the image; type 0 does the reverse.
        statusIcon.setVisibility(messageType == 1 ? View.VISIBLE : View.GONE);
        imageView.setVisibility(messageType == 1 ? View.GONE : View.VISIBLE);
        // isFired is true for every value except 1. Example: fired 0 gives snapchat_new_66, and
        // fired 1 gives snapchat_already_open_66.
        boolean isFired = messageFired != 1;
        statusIcon.setImageResource(isFired ? R.drawable.snapchat_new_66 :R.drawable.snapchat_already_open_66 );
    }


    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Code 9 is the avatar tap.
            clickListener.onItemClick(null, v, getAdapterPosition(), 9);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (clickListener != null) {
            // Only the status icon has a long-click listener here, so -1 always means a long press
            // on the icon.
            clickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        return true;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (clickListener != null) {
                    // Code 7 marks the start of a press on the status icon.
                    clickListener.onItemClick(null, v, getAdapterPosition(), 7);
                }
                break;
            case MotionEvent.ACTION_UP:
            // UP and CANCEL both send 8, so the listener gets an end code even when the gesture is
            // cancelled rather than released.
            case MotionEvent.ACTION_CANCEL:
                if (clickListener != null) {
                    clickListener.onItemClick(null, v, getAdapterPosition(), 8);
                }
                break;
            default:
                break;
        }
        // Not consuming the event lets the view keep its normal handling, including the long-click
        // callback.
        return false;
    }

    // 在主线程加载头像
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        // Loads the avatar only for message 1 whose user id equals the currently bound one. This
        // covers a rebind between posting and delivery, since this holder does not remove pending
        // messages in bind.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && Objects.equals(msg.obj, boundUserId)) {
                try {
                    Glide.with(context).load(avatarUrl)
                            .into(avatarView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.handleMessage(msg);
        }

    };
}
