/*
 * Renders one action-style chat message row: the sender avatar, an HTML-formatted text built from
 * the message's JSON extra data, and a formatted time. Taps on the avatar, the action text and the
 * row, and long presses on the row, all go to one AdapterView.OnItemClickListener. Its last
 * argument is a code telling the adapter which target was hit: 1 for the avatar, 0 elsewhere, -1
 * for a long press. Until setOnItemClickListener is called, every event is dropped.
 */
package app.ui.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.RoundRectImageView;

import app.model.ChatMessage;
import app.model.ExtData;
import app.model.UserInfo;
import app.config.UserSession;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.JsonUtils;

public class ChatActionMessageHolder extends BaseItemHolder implements View.OnClickListener, View.OnLongClickListener {
    public RoundRectImageView avatarImage;
    public TextView contentText;
    public TextView actionText;
    public AdapterView.OnItemClickListener itemClickListener;

    public TextView timeText;

    public ChatActionMessageHolder(View itemView) {
        super(itemView);
        avatarImage = itemView.findViewById(R.id.head_image);
        contentText = itemView.findViewById(R.id.text_content);
        actionText = itemView.findViewById(R.id.text_click);
        timeText = itemView.findViewById(R.id.time_text);
        // The action text has no case of its own in onClick, so its taps report code 0, the same
        // as a tap on the row.
        actionText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatch goes by view id. Only the avatar gets a distinct code; every other registered
        // view falls through to 0.
        switch (v.getId()) {
            case R.id.head_image:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 1);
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
        // Returning true consumes the long press, so releasing it does not fire onClick with
        // code 0.
        return true;
    }

    public void bindItem(Context context, ChatMessage message) {
        // The placeholder stays 0 when no user is signed in, so the loader gets resource id 0.
        // Otherwise it follows the current user's gender: 2 picks the man picture and anything
        // else picks the woman picture.
        int placeHolder = 0;
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            if (userInfo.getGender() == 2) {
                placeHolder = R.mipmap.default_avatar_man;
            } else {
                placeHolder = R.mipmap.default_avatar_woman;
            }
        }

        // A non-empty thumbnail URL is loaded with the placeholder shown during loading and a
        // fixed error image on failure. An empty or null URL shows only the placeholder resource.
        if (!TextUtils.isEmpty(message.thumHeadImg)) {
            ImageLoader.getInstance().loadImageWithSize(context, avatarImage, message.thumHeadImg, placeHolder, R.mipmap.icon_avatar_error);
        } else {
            ImageLoader.getInstance().loadResourceImage(context, avatarImage, placeHolder);
        }


        // The shown text comes from the content field of the JSON in extData, with each literal
        // ${nickName} token replaced by the message's nickname, or by "" when that is empty. For
        // example, "<b>${nickName}</b> joined" with nickname Ann becomes "<b>Ann</b> joined".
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

        // This starts as an empty string, so a message with no usable content clears text left
        // over from a recycled row. Non-empty content is parsed as HTML, so its tags become styled
        // spans.
        CharSequence contentText2 = "";
        if (!TextUtils.isEmpty(content)){
            contentText2 = Html.fromHtml(content);
        }

        contentText.setText(contentText2);

        timeText.setText(DateUtils.formatTime(message.createTime));
    }


}
