/*
 * Shows one ID-exchange chat item whose look depends on the status parameter of a custom
 * "ChangeWechat" message. Status "0" shows agree and refuse buttons, "1" shows a refused label,
 * and "2" shows the exchanged ID with a label that copies it to the clipboard. Avatar, agree and
 * refuse clicks reach the item click listener as ids 10, 12 and 13. After binding, the sender's
 * profile is fetched asynchronously and the avatar is loaded through a main-looper handler. status
 * and wechatId persist across binds, so a message without that event reuses the previous values.
 */
package app.chat;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import app.util.ResourceUtil;
import app.util.ToastUtils2;

import java.util.Date;
import java.util.Map;

/**
 * 交换微信的消息项
 */
public class WechatExchangeViewHolder extends BaseItemHolder implements View.OnClickListener,
        View.OnLongClickListener {

    public Context context;
    public CircleBorderImageView avatarImage;
    public TextView timeText;
    public TextView wechatIdText;
    public TextView contentText;
    public TextView agreeButton;
    public TextView refuseButton;
    public CardView cardView;
    public LinearLayout buttonLayout;
    public TextView statusText;
    public int defaultAvatarRes;
    public String avatarUrl;
    public String nickname;
    public EMMessage message;
    public AdapterView.OnItemClickListener itemClickListener;
    public String status;
    public String wechatId;

    /**
     * Posting to the main looper lets the profile callback trigger the avatar load on the UI
     * thread, whatever thread the callback runs on.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            // what 1 is the only code sent, from the profile callback in bind; the load reads
            // context and avatarUrl as they are when the message is handled.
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
     * 构造方法
     */
    public WechatExchangeViewHolder(View view) {
        super(view);
        avatarImage = (CircleBorderImageView) view.findViewById(R.id.img_avatar_mine);
        timeText = (TextView) view.findViewById(R.id.tv_content_time);
        agreeButton = (TextView) view.findViewById(R.id.tv_mine_wechat);
        refuseButton = (TextView) view.findViewById(R.id.tv_send_wechat);
        wechatIdText = (TextView) view.findViewById(R.id.tv_mine_wechat_id);
        contentText = (TextView) view.findViewById(R.id.tv_content_mine);
        cardView = (CardView) view.findViewById(R.id.rl_mine_wechat_out);
        buttonLayout = (LinearLayout) view.findViewById(R.id.tv_chattext_sure_cancel);
        statusText = (TextView) view.findViewById(R.id.tv_accounts_time);
        avatarImage.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The parent argument is null; listeners tell the actions apart by the id passed last.
        switch (v.getId()) {
            case R.id.img_avatar_mine:  //点击头像
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v,getAdapterPosition(), 10L);
                }
                break;
            case R.id.tv_mine_wechat: //同意按钮
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(null,v,getAdapterPosition(),12L);
                }
                break;
            case R.id.tv_send_wechat: //拒绝按钮
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(null,v,getAdapterPosition(),13L);
                }
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Reported as code -1. Returning true consumes the long click.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(),-1L);
        }
        return true;
    }

    public void bind(final Context context, EMMessage message) {
        this.context = context;
        this.message = message;

        timeText.setText(EaseDateUtils.getTimestampString(context, new Date(message.getMsgTime())));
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
        // Set for every status first; statuses "0" and "1" then overwrite it with the request
        // text.
        wechatIdText.setText("微信ID" + ":" + wechatId);
        // Every visibility is reset before the status branches, so a reused holder does not keep
        // the previous item's state.
        cardView.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        avatarImage.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        // status must already be set by this or an earlier bind; a value other than "0", "1" or
        // "2" keeps the defaults above.
        if (status.equals("0")) {
            wechatIdText.setText("我想要和你交换微信" + "\n" + "可以吗?");
            wechatIdText.setTextColor(ResourceUtil.getColor(R.color.text_dark));
            buttonLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            // The buttons get click handlers only in this branch; the other statuses hide them.
            refuseButton.setOnClickListener(this);
            agreeButton.setOnClickListener(this);
            agreeButton.setText("同意");
        } else if (status.equals("1")) {
            wechatIdText.setText("我想要和你交换微信" + "\n" + "可以吗?");
            statusText.setText("已拒绝");
            buttonLayout.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            wechatIdText.setTextColor(ResourceUtil.getColor(R.color.text_dark));
        } else if (status.equals("2")) {
            wechatIdText.setText("微信ID" + ":" + wechatId);
            buttonLayout.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            wechatIdText.setTextColor(ResourceUtil.getColor(R.color.color_option_checked));
            statusText.setText("复制微信号");
            // A new listener is attached on each bind. It reads wechatId when clicked, so it
            // copies the holder's current value.
            statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboardManager = (ClipboardManager) WechatExchangeViewHolder.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(wechatId);
                    ToastUtils2.showToast("复制成功");
                }
            });
        }
        String[] ids = {message.getFrom()};
        // The lookup runs asynchronously. For each returned user, the avatar fields are
        // overwritten and message 1 is posted so the handler loads the image.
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
                    Log.e("New", "Exception" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }


}
