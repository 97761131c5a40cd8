/*
 * Shows an incoming request to exchange IDs, built from a custom "ChangeWechat" message. Status
 * "0" shows the agree button. Status "1" hides the card, avatar and time and shows the reply view.
 * Status "2" replaces the text with an accepted note and hides the button. Clicks from a view with
 * the sure-button id report id 9, and any other click reports 1. The sender's avatar is fetched
 * asynchronously and loaded through a main-looper handler.
 */
package app.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;

import app.ui.holder.BaseItemHolder;

import java.util.Date;
import java.util.Map;

/**
 * 交换微信申请的消息项
 */
public class WechatRequestViewHolder extends BaseItemHolder implements View.OnClickListener,
        View.OnLongClickListener {

    public Context context;
    public CircleBorderImageView avatarImage;
    public TextView timeText;
    public TextView wechatIdText;
    public TextView contentText;
    public TextView agreeButton;
    /**
     * A TextView, shown only for status "1".
     */
    public TextView replyLayout;
    public CardView cardView;
    public int defaultAvatarRes;
    public String avatarUrl;
    public String nickname;
    public AdapterView.OnItemClickListener itemClickListener;
    public String status;
    public String wechatId;

    /**
     * what 1 comes only from the profile callback in bind; the load uses context and avatarUrl as
     * they are when the message is handled.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                try {
                    Glide.with(context).load(avatarUrl).into(avatarImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);
        }
    };

    /**
     * 构造方法生成item视图
     */
    public WechatRequestViewHolder(View view) {
        super(view);
        avatarImage = (CircleBorderImageView) view.findViewById(R.id.img_avatar_mine);
        timeText = (TextView) view.findViewById(R.id.tv_content_time);
        wechatIdText = (TextView) view.findViewById(R.id.tv_other_wechat_id);
        agreeButton = (TextView) view.findViewById(R.id.tv_other_wechat);
        replyLayout = (TextView) view.findViewById(R.id.tv_content_mine);
        cardView = (CardView) view.findViewById(R.id.rl_mine_wechat_out);
        contentText = (TextView) view.findViewById(R.id.tv_mine_wechat_id);
        avatarImage.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case R.id.tv_other_wechat_button://点击sure按钮
               if (itemClickListener!=null){
                   itemClickListener.onItemClick(null,v,getAdapterPosition(),9L);
               }
                break;
            default:
                // Every other click, such as on the avatar or the whole item, reports 1; the
                // parent argument is null.
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(null,v,getAdapterPosition(),1L);
                }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(),-1L);
        }
        return true;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void bind(final Context context, EMMessage message) {
        this.context = context;

        //消息类型
        if (message.getBody() instanceof EMCustomMessageBody) {
            EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
            String event = body.event();
            if (event.equals("ChangeWechat")) {
                Map<String, String> params = body.getParams(); //自定义的参数
                status = params.get("status");
                wechatId = params.get("wechatID");
            }
        }
        // A null or empty wechatId leaves the text from an earlier bind or from the layout.
        if (!TextUtils.isEmpty(wechatId)) {
            wechatIdText.setText("微信ID" + ":" + wechatId);
        }
        // Visibility is reset on each bind before the status branches; agreeButton is set only in
        // the "0" and "2" branches.
        replyLayout.setVisibility(View.GONE);
        cardView.setVisibility(View.VISIBLE);
        avatarImage.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        contentText.setText("我想要和你交换微信" + "可以吗?");
        // status must be non-null here; any other value keeps the reset state.
        if (status.equals("0")) {
            agreeButton.setVisibility(View.VISIBLE);
        } else if (status.equals("1")) {
            replyLayout.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
        } else if (status.equals("2")) {
            contentText.setText("你已同意对方的申请");
            agreeButton.setVisibility(View.GONE);
        }
        // The time is set even when status "1" has hidden it.
        timeText.setText(EaseDateUtils.getTimestampString(context, new Date(message.getMsgTime())));
        String[] ids = {message.getFrom()};
        // Same asynchronous profile lookup as in the exchange holder: each returned user
        // overwrites the avatar fields and posts message 1 to load the image.
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(ids, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> map) {
                try {
                    for (EMUserInfo info : map.values()) {
                        // Gender 1 picks the male default image; any other value picks the female
                        // one.
                        defaultAvatarRes = info.getGender() == 1 ? R.mipmap.default_head_male : R.mipmap.default_head_female;
                        avatarUrl = info.getAvatarUrl();
                        nickname = info.getNickName();
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }
}
