/*
 * Binds a chat row for an image held at a remote URL: the image, the send time, and the sender's
 * avatar fetched from the chat SDK. Messages whose "type" attribute is 1 show a status icon in
 * place of the image, with a drawable chosen by "fired". Staleness is tracked by the bound
 * EMMessage object itself, compared by reference in both the fetch callback and the main-looper
 * handler. The status icon reports press start 7, press end 8 and long press -1, and the avatar
 * reports 10.
 */
package app.ui.holder;

import android.annotation.SuppressLint;
import android.content.Context;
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

import app.util.ImageLoader;
import com.bumptech.glide.Glide;

/**
 * 聊天消息中的远程图片小对话框布局
 */
public class ChatRemoteImageHolder extends BaseItemHolder implements View.OnTouchListener, View.OnLongClickListener, View.OnClickListener {

    public AdapterView.OnItemClickListener clickListener;
    /**
     * Attribute "type", default 0; value 1 shows the status icon instead of the image.
     */
    public int messageType; //图片类型
    /**
     * Attribute "fired", default 0; value 1 selects the already-opened icon.
     */
    public int messageFired; //是否阅后即焚
    /**
     * Refreshed only for image bodies; other bodies keep the previous bind's URL and attributes.
     */
    public String remoteUrl;
    public TextView timeView;
    public int avatarRes;
    public String nickName;
    public String avatarUrl;
    public ImageView statusIcon;

    public RoundRectImageView imageView;
    public CircleBorderImageView avatarView;
    public Context context;
    /**
     * The message being shown, compared with != and ==. Rebinding the same EMMessage object counts
     * as current, while a different object counts as stale even if it comes from the same sender.
     */
    private volatile EMMessage boundMessage;

    public ChatRemoteImageHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatar_image_view);
        imageView = itemView.findViewById(R.id.image_view);
        timeView = itemView.findViewById(R.id.chat_time_text_view);
        statusIcon = itemView.findViewById(R.id.status_icon);

        // onTouch returns false, so the long-click listener on the same icon still fires.
        statusIcon.setOnTouchListener(this);
        statusIcon.setOnLongClickListener(this);
        avatarView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        clickListener = listener;
    }

    public void bind(Context context, EMMessage message) {
        this.context = context;
        // Set before the fetch so earlier callbacks and pending handler messages can recognise
        // they are stale.
        boundMessage = message;
        if (message.getBody() instanceof EMImageMessageBody) {
            remoteUrl = ((EMImageMessageBody) message.getBody()).getRemoteUrl();
            messageType = message.getIntAttribute("type",0);
            messageFired = message.getIntAttribute("fired",0);
        }
        ImageLoader.getInstance().loadImageWithError(context,
                imageView,
                remoteUrl,
                R.mipmap.icon_image_default);
        timeView.setText(EaseDateUtils.getTimestampString(context, new Date(message.getMsgTime())));

        String[] userIds = new String[1];
        userIds[0] = message.getFrom();
        // The avatar view is not cleared here, so a recycled row shows its previous avatar until
        // the new load lands.
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(userIds, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> value) {
                //获取用户数据成功
                try {
                    for (EMUserInfo userInfo : value.values()) {
                        // The check runs before any field is written, so a stale result changes
                        // nothing and stops at the first entry.
                        if (boundMessage != message) {
                            break;
                        }
                        // Gender 1 gives the male default and any other value the female one;
                        // every entry that passes overwrites these fields.
                        avatarRes = userInfo.getGender() == 1? R.mipmap.default_head_male : R.mipmap.default_head_female ;
                        avatarUrl = userInfo.getAvatarUrl();
                        nickName = userInfo.getNickName();
                        Message msg = new Message();
                        msg.what = 1;
                        // The message object is the tag, and the handler matches it by identity
                        // against boundMessage.
                        msg.obj = message;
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
        // This runs as soon as the fetch starts. Example: type 1 shows the icon and hides the
        // image, and any other type shows the image.
        statusIcon.setVisibility(messageType == 1 ? View.VISIBLE : View.GONE);
        imageView.setVisibility(messageType == 1 ? View.GONE : View.VISIBLE);
        // True for any fired value except 1. Fired 1 shows snapchat_already_open_66; 0 or a
        // missing attribute shows snapchat_new_66.
        boolean isFired = messageFired != 1;
        statusIcon.setImageResource(isFired ? R.drawable.snapchat_new_66 :R.drawable.snapchat_already_open_66 );
    }


    @Override
    public void onClick(View v) {
        //点击头像
        if (clickListener != null) {
            // Code 10 marks an avatar tap, the only view here with a click listener.
            clickListener.onItemClick(null, v, getAdapterPosition(), 10);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        return true;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //点击图片
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (clickListener != null) {
                    // Press start on the status icon reports 7.
                    clickListener.onItemClick(null, v, getAdapterPosition(), 7);
                }
                break;
            case MotionEvent.ACTION_UP:
            // Release and cancel both report 8, so every press reported with 7 gets a closing
            // code.
            case MotionEvent.ACTION_CANCEL:
                if (clickListener != null) {
                    clickListener.onItemClick(null, v, getAdapterPosition(), 8);
                }
                break;
            default:
                break;
        }
        return false;
    }

    // 在主线程加载头像
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Reference equality: a message posted for an earlier bind no longer equals
            // boundMessage and is ignored. avatarUrl is read at delivery.
            if (msg.what == 1 && msg.obj == boundMessage) {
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
