/*
 * Renders one system-message row in a chat list in one of two looks chosen by the message's
 * subMsgType: an unlock style for 301 and 302, or a normal row with an avatar. bindItem stores the
 * subtype in msgType and onClick reads it back, so taps on the action text are classified by the
 * last bound message. Listener codes: avatar 3; action text 1 in unlock style or 2 otherwise; row
 * 0; long press -1. The avatar and the HTML text are built the same way as in
 * ChatActionMessageHolder.
 */
package app.ui.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.RoundRectImageView;

import app.config.UserSession;
import app.model.ChatMessage;
import app.model.ExtData;
import app.model.UserInfo;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.JsonUtils;

public class SystemMessageHolder extends BaseItemHolder implements View.OnClickListener, View.OnLongClickListener {

    public FrameLayout backgroundLayout;
    public RoundRectImageView avatarImage;
    public TextView contentText;
    public TextView actionText;

    public TextView timeText;
    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * Subtype of the bound message, kept so onClick can choose code 1 or 2 for the action text. It
     * is 0 until the first bind.
     */
    public int msgType;


    public SystemMessageHolder(View itemView) {
        super(itemView);

        backgroundLayout = itemView.findViewById(R.id.view_background);
        avatarImage = itemView.findViewById(R.id.head_image);
        contentText = itemView.findViewById(R.id.text_content);
        actionText = itemView.findViewById(R.id.text_unlock);

        timeText = itemView.findViewById(R.id.time_text);
        avatarImage.setOnClickListener(this);

        actionText.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_image:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 3);
                }
                break;
            case R.id.text_unlock:
                // With msgType 301 or 302, the action text acts as the unlock button and reports
                // 1; any other subtype reports 2. For example, a row bound to subtype 302 sends 1,
                // and one bound to 100 sends 2.
                if (msgType == 301 ||
                        msgType == 302) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, v, getAdapterPosition(), 1);
                    }
                } else {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, v, getAdapterPosition(), 2);
                    }

                }

                break;
            default:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returning true consumes the long press, so the release does not also send code 0 after
        // -1.
        return true;
    }

    public void bindItem(Context context, ChatMessage message) {

        // This is stored first so that a recycled holder's click codes match the message now
        // shown.
        msgType = message.subMsgType;
        // 子类型 301、302 显示解锁样式
        if (msgType == 301 ||
                msgType == 302) {
            // The unlock style hides the avatar and sets a background drawable. The other branch
            // shows the avatar again and clears the background with null, undoing the unlock style
            // on a recycled holder.
            avatarImage.setVisibility(View.GONE);
            actionText.setText(R.string.chat_unlock_txt_text);
            backgroundLayout.setBackgroundResource(R.drawable.shape_chat_unlock_bg);
        } else {
            avatarImage.setVisibility(View.VISIBLE);
            actionText.setText(R.string.m1000_chat_tract_tip);
            backgroundLayout.setBackground(null);
        }

        // Same placeholder rule as for chat action rows: resource 0 with no signed-in user, the
        // man picture for gender 2, and the woman picture otherwise.
        int placeHolder = 0;
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            if (userInfo.getGender() == 2) {
                placeHolder = R.mipmap.default_avatar_man;
            } else {
                placeHolder = R.mipmap.default_avatar_woman;
            }
        }
        // A non-empty thumbnail URL is loaded with a fixed error image. An empty one shows only
        // the placeholder.
        if (!TextUtils.isEmpty(message.thumHeadImg)) {
            ImageLoader.getInstance().loadImageWithSize(context, avatarImage, message.thumHeadImg, placeHolder, R.mipmap.icon_avatar_error);
        } else {
            ImageLoader.getInstance().loadResourceImage(context, avatarImage, placeHolder);
        }

        // The text is the content field of the extData JSON with ${nickName} replaced by the
        // sender's nickname, or by "" when there is none. An empty result leaves the view empty;
        // anything else is shown as parsed HTML.
        String content = "";
        if (!TextUtils.isEmpty(message.extData)) {
            ExtData extData = JsonUtils.fromJson(message.extData, ExtData.class);

            String nickName = "";
            if (!TextUtils.isEmpty(message.nickName)) {
                nickName = message.nickName;
            }

            if (!TextUtils.isEmpty(extData.content)) {
                content = extData.content.replace("${nickName}", nickName);
            }
        }

        CharSequence contentText2 = "";
        if (!TextUtils.isEmpty(content)) {
            contentText2 = Html.fromHtml(content);
        }

        contentText.setText(contentText2);

        timeText.setText(DateUtils.formatTime(message.createTime));
    }


}
