/*
 * Binds one image chat message: the local image, a formatted timestamp, and the sender's avatar
 * fetched asynchronously from the chat SDK's user-info service. Holders are recycled, so
 * bindMessage first records the sender in boundUser, drops queued avatar messages and clears any
 * pending Glide load, and only then starts a fetch. Both the SDK callback and the main-thread
 * handler compare against boundUser, so a late result for an earlier row is discarded. Clicks and
 * long clicks go to one item-click listener with codes in the id argument.
 */
package app.ui.holder;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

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

public class ImageMessageHolder2 extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {


    CircleBorderImageView avatarView;
    RoundRectImageView imageView;
    TextView timeView;
    TextView labelView;
    TextView extraView;

    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private String avatarUrl;
    private String nickName;
    private int placeholderRes;
    /**
     * Kept across binds, so a message whose body is not an image reuses the uri from the previous
     * bind.
     */
    private Uri imageUri;
    private Context context;
    /**
     * Volatile because bindMessage writes it while the user-info callback, which may run on
     * another thread, and the handler read it.
     */
    private volatile String boundUser;

    public ImageMessageHolder2(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.chat_msg_avatar);
        imageView = itemView.findViewById(R.id.chat_item_image);
        timeView = itemView.findViewById(R.id.chat_msg_date);
        labelView = itemView.findViewById(R.id.chat_item_trans_status);
        extraView = itemView.findViewById(R.id.chat_msg_extra);
        avatarView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
    }

    public void bindMessage(Context context, EMMessage message) {
        this.context = context;
        if (message.getBody() instanceof EMImageMessageBody) {
            // 获取图片存放路劲
            imageUri = ((EMImageMessageBody) message.getBody()).getLocalUri();

        }
        ImageLoader.getInstance().loadUriImage(context, imageView, imageUri, R.drawable.ease_default_image);

        //时间
        timeView.setText(EaseDateUtils.getTimestampString(context, new Date(message.getMsgTime())));
        final String from = message.getFrom();
        boundUser = from;
        // Removes queued avatar updates from the previous binding before the view is cleared, so
        // an old url posted earlier can't be applied. The boundUser check in the handler covers
        // messages posted after this point.
        handler.removeMessages(1);
        Glide.with(context).clear(avatarView);
        String[] userNames = {from};
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(userNames, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> userInfoMap) {
                try {
                    if (!TextUtils.equals(from, boundUser)) {
                        return;
                    }
                    // Each returned profile overwrites the shared fields and posts one message
                    // carrying its sender and avatar url, so the handler skips rows rebound since.
                    for (EMUserInfo userInfo : userInfoMap.values()) {
                        placeholderRes = userInfo.getGender() == 1 ? R.drawable.default_boy : R.drawable.default_girl;
                        String url = userInfo.getAvatarUrl();
                        avatarUrl = url;
                        nickName = userInfo.getNickName();
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = new String[]{from, url};
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // Errors are ignored, so the avatar stays cleared after a failed fetch.
            @Override
            public void onError(int error, String errorMsg) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Avatar taps send 9, and image taps send 2, since the image is the only other view given
        // this listener.
        switch (view.getId()) {

            case R.id.chat_msg_avatar:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, view, getAdapterPosition(), 9L);
                }
                break;
            default:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, view, getAdapterPosition(), 2L);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, view, getAdapterPosition(), -1L);
        }
        // Returning true consumes the long press, so the listener gets -1 and not the normal
        // click id as well.
        return true;
    }

    /**
     * Bound to the main looper because Glide's into() must run on the UI thread; the callback
     * posts here instead of touching the view itself.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Applies the url only when the sender stored in the message still matches boundUser.
            // For example, if the row was rebound from user a to user b before this message ran,
            // a's url is skipped.
            if (msg.what == 1 && msg.obj instanceof String[]
                    && TextUtils.equals(((String[]) msg.obj)[0], boundUser)) {
                try {
                    Glide.with(context).load(((String[]) msg.obj)[1]).into(avatarView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
}
