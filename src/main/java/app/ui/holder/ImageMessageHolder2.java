package app.ui.holder;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

/**
 * Chat row for an image message with the sender's avatar. Taps and long presses go to the item
 * listener, whose id argument tells which part was touched.
 */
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
    private Uri imageUri;
    private Context context;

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

    /**
     * Shows the image and time at once, then fetches the sender's profile and loads the avatar
     * later on the main looper.
     */
    public void bindMessage(Context context, EMMessage message) {
        this.context = context;
        if (message.getBody() instanceof EMImageMessageBody) {
            // 获取图片存放路劲
            imageUri = ((EMImageMessageBody) message.getBody()).getLocalUri();

        }
        ImageLoader.getInstance().loadUriImage(context, imageView, imageUri, R.drawable.ease_default_image);

        //时间
        timeView.setText(EaseDateUtils.getTimestampString(context, new Date(message.getMsgTime())));
        // The profile lookup takes an array, so the single sender id is wrapped in a one-element
        // array.
        String[] userNames = {message.getFrom()};
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(userNames, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> userInfoMap) {
                try {
                    // Each returned profile overwrites the shared fields and posts one message, so
                    // the handler loads whichever avatarUrl is current when it runs.
                    for (EMUserInfo userInfo : userInfoMap.values()) {
                        placeholderRes = userInfo.getGender() == 1 ? R.drawable.default_boy : R.drawable.default_girl;
                        avatarUrl = userInfo.getAvatarUrl();
                        nickName = userInfo.getNickName();
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.chat_msg_avatar:
                if (onItemClickListener != null) {
                    // Avatar taps send id 9 and image taps send id 2, so the listener can tell
                    // them apart.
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
        // Returning false leaves the long press unconsumed, so the listener can get -1 and then
        // the normal click id as well.
        return false;
    }

    /**
     * Bound to the main looper so the avatar load runs on the UI thread, whatever thread the
     * profile callback uses.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    Glide.with(context).load(avatarUrl).into(avatarView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
}
