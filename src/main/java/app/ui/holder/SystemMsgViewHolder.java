/*
 * Renders one system notice in a list row: a type-specific icon and background, a reply view for
 * one message type, a fallback avatar, HTML content built from the message's JSON extra data, and
 * a formatted time. Clicks go to a single listener whose last argument is an action code. The code
 * is 1 from the reply view, 0 from anywhere else on the row and -1 from a long press.
 */
package app.ui.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.RoundRectImageView;

import app.config.UserSession;
import app.model.ExtData;
import app.model.ChatMessage;
import app.model.UserInfo;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.JsonUtils;

public class SystemMsgViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public FrameLayout container;
    public RoundRectImageView avatarView;
    public ImageView iconView;
    public TextView contentView;
    public TextView replyView;
    public TextView timeView;
    public AdapterView.OnItemClickListener listener;

    public SystemMsgViewHolder(View itemView) {
        super(itemView);

        container = itemView.findViewById(R.id.rl_container);
        avatarView = itemView.findViewById(R.id.ri_avatar);
        iconView = itemView.findViewById(R.id.iv_icon);
        contentView = itemView.findViewById(R.id.tv_title);
        replyView = itemView.findViewById(R.id.tv_reply);
        timeView = itemView.findViewById(R.id.tv_time);

        // The reply view has its own listener, so its taps arrive with the reply view's id and
        // take the code-1 branch in onClick rather than the row's.
        replyView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reply:
                if (listener != null) {
                    listener.onItemClick(null, v, getAdapterPosition(), 1);
                }
                break;
            default:
                if (listener != null) {
                    listener.onItemClick(null, v, getAdapterPosition(), 0);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returning true consumes the long press, so lifting the finger does not also deliver a
        // normal click (id 0) after the -1 callback.
        return true;
    }

    public void bind(Context context, ChatMessage message) {
        int msgType = message.subMsgType;
        replyView.setVisibility(msgType == 506 ? View.VISIBLE : View.GONE);

        // Every branch shows the icon and hides the avatar; only 504 gets the special background
        // and icon, while 506, 507, 501 and any other type share the normal ones.
        if (msgType == 504) {
            iconView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            container.setBackgroundResource(R.drawable.system_msg_bg_special);
            iconView.setImageResource(R.mipmap.icon_system_msg_special);
        } else if (msgType == 506 ||
                msgType == 507 ||
                msgType == 501) {
            iconView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            container.setBackgroundResource(R.drawable.system_msg_bg_normal);
            iconView.setImageResource(R.mipmap.icon_system_msg);
        } else {
            iconView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            container.setBackgroundResource(R.drawable.system_msg_bg_normal);
            iconView.setImageResource(R.mipmap.icon_system_msg);
        }

        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        int resId = 0;
        if (userInfo != null) {
            // Gender 2 picks the male default head and any other gender the female one; with no
            // session user, resId stays 0.
            resId = userInfo.getGender() == 2 ? R.mipmap.default_head_male : R.mipmap.default_head_female;
        }
        // A non-empty thumbnail is loaded with the default head and the avatar error image passed
        // to the loader; otherwise the default head resource is shown directly.
        if (!TextUtils.isEmpty(message.thumHeadImg)) {
            ImageLoader.getInstance().loadImageWithSize(context, avatarView, message.thumHeadImg, resId, R.mipmap.icon_avatar_error);
        } else {
            ImageLoader.getInstance().loadResourceImage(context, avatarView, resId);
        }

        String content = "";
        // Content stays empty when extData is blank, parses to null or has no content, and the
        // text view is then cleared so a recycled row does not keep old text.
        if (!TextUtils.isEmpty(message.extData)) {
            ExtData extData = JsonUtils.fromJson(message.extData, ExtData.class);
            if (extData != null) {
                String mainName = "";
                if (!TextUtils.isEmpty(message.nickName)) {
                    mainName = message.nickName;
                }

                if (!TextUtils.isEmpty(extData.content)) {
                    // Every ${nickName} placeholder is replaced, by an empty string when the
                    // message has no nickname. For example, "<b>${nickName}</b> replied" with
                    // nickName "abc" becomes "<b>abc</b> replied", which Html.fromHtml renders in
                    // bold.
                    content = extData.content.replace("${nickName}", mainName);
                }
            }
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(Html.fromHtml(content));
        } else {
            contentView.setText("");
        }

        timeView.setText(DateUtils.format(message.createTime));
    }

}
