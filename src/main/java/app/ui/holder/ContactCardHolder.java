/*
 * Renders a contact card message: an avatar, a content line taken from the message's JSON extra
 * data with its ${nickName} placeholder filled in, a WeChat id and a formatted time. The default
 * avatar is chosen from the logged-in session user's gender. Taps report 2 for the head image, 1
 * for the action text and 0 for the rest of the row; a long press reports -1.
 */
package app.ui.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.RoundRectImageView;

import app.config.UserSession;
import app.model.ChatMessage;
import app.model.ExtData;
import app.model.UserInfo;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.JsonUtils;

/**
 * 联系人名片
 */
public class ContactCardHolder extends BaseItemHolder implements View.OnClickListener, View.OnLongClickListener {

    public AdapterView.OnItemClickListener clickListener;
    public RoundRectImageView headImage;
    public TextView contentView;
    public TextView actionView;
    public TextView timeView;
    public TextView wechatView;

    public ContactCardHolder(@NonNull View itemView) {
        super(itemView);
        headImage = itemView.findViewById(R.id.head_image_view);
        contentView = itemView.findViewById(R.id.title_text_view);
        actionView =  itemView.findViewById(R.id.action_text_view);
        timeView = itemView.findViewById(R.id.time_text_view);
        wechatView = itemView.findViewById(R.id.wechat_text_view);
        headImage.setOnClickListener(this);
        actionView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            // Head image tap reports 2.
            case R.id.head_image_view:
                if (clickListener != null) {
                    clickListener.onItemClick(null, v, getAdapterPosition(), 2);
                }
                break;
            // Action text tap reports 1.
            case R.id.action_text_view:
                if (clickListener != null) {
                    clickListener.onItemClick(null, v, getAdapterPosition(), 1);
                }
                break;
            // Any other tap, i.e. on the row itself, reports 0.
            default:
                if (clickListener != null) {
                    clickListener.onItemClick(null, v, getAdapterPosition(), 0);
                }
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {

        // Long press anywhere on the row reports -1.
        if (clickListener != null) {
            clickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returning true consumes the long press, so no click with code 0 follows on release.
        return true;
    }

    public void bind(Context context, ChatMessage message) {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // Holds a drawable resource id: session gender 2 gives the male default, any other gender
        // the female one, and 0 when no user is logged in.
        int defaultSex=0;
        if (userInfo!=null) {
            defaultSex = userInfo.getGender() == 2 ? R.mipmap.default_head_male : R.mipmap.default_head_female;
        }
        // A non-empty thumbnail URL is loaded with both the gender default and icon_avatar_default
        // passed along. An empty one shows the gender default resource directly.
        if (!TextUtils.isEmpty(message.thumHeadImg)){
            ImageLoader.getInstance().loadImageWithSize(context, headImage,
                    message.thumHeadImg, defaultSex, R.mipmap.icon_avatar_default);
        }else {
            ImageLoader.getInstance().loadResourceImage(context, headImage,defaultSex);
        }
        String content = "";
        if (!TextUtils.isEmpty(message.extData)) {
            // The parsed ExtData is used without a null check, so the JSON must parse to an
            // object.
            ExtData extData = JsonUtils.fromJson(message.extData, ExtData.class);
            String userNickName="";
            if (!TextUtils.isEmpty(message.nickName)){
                userNickName =message.nickName;
            }
            if (!TextUtils.isEmpty(extData.content)) {
                // Example: content "Add ${nickName}" with nickName "abc" becomes "Add abc"; with
                // no nickname the placeholder is replaced by an empty string.
                content =extData.content.replace("${nickName}",userNickName);
            }
            // Only set when extData is present; otherwise the row keeps the WeChat text from its
            // previous bind.
            wechatView.setText(extData.wechatId);
        }
        // The content is parsed as HTML, so tags in the extra data are rendered; empty content
        // sets an empty string.
        contentView.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
        timeView.setText(DateUtils.formatTime(message.createTime));
    }
}
