/*
 * Binds one chat row for an image message: the remote image, the send time, and the sender's
 * avatar, which is fetched asynchronously from the chat SDK's user info manager. bind records the
 * sender id in boundUserId before it starts the fetch. Both the fetch callback and the main-looper
 * handler compare against that id, so a result that arrives after the holder has been rebound to
 * another sender is dropped. The callback stores the avatar URL and nickname in fields and posts
 * message 1, and the handler then loads the avatar with Glide. Taps and long presses go to
 * clickListener with a gesture code in the id argument.
 */
package app.ui.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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

import app.util.ImageLoader;
import com.bumptech.glide.Glide;

/**
 * 简单图片的聊天消息中的对话框布局
 */
public class ChatImageSimpleHolder extends BaseItemHolder implements  View.OnClickListener, View.OnLongClickListener {

    /**
     * Receives every gesture; the last onItemClick argument is the code (10 avatar, 2 row, -1 long
     * press) and the parent argument is always null. While this is null, gestures are ignored.
     */
    public AdapterView.OnItemClickListener clickListener;
    /**
     * Only overwritten when the body is an EMImageMessageBody, so for any other body the value
     * from the previous bind of this recycled holder is loaded.
     */
    public String imageUrl;

    public CircleBorderImageView avatarView;
    public RoundRectImageView imageView;
    public TextView timeView;
    public int avatarRes;
    public String nickName;
    public String avatarUrl;
    public Context context;
    /**
     * Sender id of the message currently bound; it is written in bind and read in the fetch
     * callback and the handler, and volatile makes the latest write visible to whichever thread
     * runs them.
     */
    private volatile String boundUserId;

    public ChatImageSimpleHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatar_image_view);
        imageView = itemView.findViewById(R.id.image_view);
        timeView = itemView.findViewById(R.id.chat_time_text_view);

        // The avatar has its own listener so onClick can tell it apart by view id from a tap on
        // the rest of the row.
        avatarView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        clickListener = listener;
    }

    public void bind(Context context, EMMessage message) {
        this.context = context;
        if (message.getBody() instanceof EMImageMessageBody) {
            imageUrl = ((EMImageMessageBody) message.getBody()).getRemoteUrl();
        }
        ImageLoader.getInstance().loadImageWithError(context,
                imageView,
                imageUrl,
                R.mipmap.icon_image_default);
        timeView.setText(EaseDateUtils.getTimestampString(context, new Date(message.getMsgTime())));

        // The SDK call takes an array of ids, and the anonymous callback needs an effectively
        // final reference, so a one-element array serves both.
        String[] userIds = new String[1];
        userIds[0] = message.getFrom();
        // Must be set before the fetch starts, so callbacks still pending from earlier binds see a
        // different id and return early.
        boundUserId = userIds[0];
        // Drops avatar loads already posted for a previous bind but not yet delivered.
        handler.removeMessages(1);
        // Clears the avatar so a recycled row does not show the previous sender's picture while
        // the new fetch is pending.
        Glide.with(context).clear(avatarView);
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(userIds, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> value) {
                //获取用户数据成功
                try {
                    // Example: the holder is bound to sender "a" and then rebound to "b" before
                    // a's fetch returns; userIds[0] is "a" and boundUserId is "b", so the result
                    // is discarded.
                    if (!TextUtils.equals(userIds[0], boundUserId)) {
                        return;
                    }
                    // Each map entry overwrites the avatar fields and posts its own load, so with
                    // several entries the last one processed decides what the handler loads.
                    for (EMUserInfo userInfo : value.values()) {
                        // Gender 1 picks the male default head; any other value, including
                        // unknown, picks the female one.
                        avatarRes = userInfo.getGender() == 1? R.mipmap.default_head_male : R.mipmap.default_head_female ;
                        avatarUrl = userInfo.getAvatarUrl();
                        nickName = userInfo.getNickName();
                        // Glide is called on the main thread, so the load is handed to the
                        // handler, tagged with the user id it belongs to.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = userIds[0];
                        handler.sendMessage(msg);

                    }
                } catch (Exception ex) {
                    // Exceptions are only logged, so a failure here leaves the avatar cleared.
                    ex.printStackTrace();
                }
            }

            // Fetch errors are ignored, which leaves the avatar view in the cleared state set by
            // bind.
            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.avatar_image_view:
                if (clickListener != null) {
                    clickListener.onItemClick(null, v, getAdapterPosition(), 10);
                }
                break;
            // Any view other than the avatar, here the whole row, reports code 2.
            default:
                if (clickListener != null) {
                    clickListener.onItemClick(null, v, getAdapterPosition(), 2);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (clickListener != null) {
            // Long press on the row reports code -1.
            clickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returning true consumes the long press, so no click with code 2 follows on release.
        return true;
    }

    // 在主线程加载头像
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper. It loads only for message 1 whose user id still matches
        // boundUserId, a second check because the holder can be rebound between the post and the
        // delivery. avatarUrl is read from the field at delivery time.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && TextUtils.equals((String) msg.obj, boundUserId)) {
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
