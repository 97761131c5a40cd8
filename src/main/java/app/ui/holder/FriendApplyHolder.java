/*
 * Binds a friend-request notification row: sender avatar, HTML text with the nickname filled in,
 * an optional attached image, the time, the accept and refuse controls, and a fire toggle that
 * appears only for one message subtype. Every tap, long press and touch on the attached image is
 * reported through a single AdapterView.OnItemClickListener, with the id argument carrying a code
 * that tells which control acted. bind resets each view it controls from the message, because
 * recycled rows keep their earlier state.
 */
package app.ui.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import app.util.ResourceUtil;

public class FriendApplyHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener{

    public RoundRectImageView avatarView, imageView;
    public TextView contentView, acceptButton, timeView;
    public ImageView fireIcon, fireBackground;
    public TextView fireLabel;
    public LinearLayout actionLayout;
    /**
     * statusView shows the final decision text; agreeButton and refuseButton sit in actionLayout,
     * which is shown only while the request is pending.
     */
    public TextView statusView, agreeButton, refuseButton;
    public FrameLayout imageContainer;

    public AdapterView.OnItemClickListener itemClickListener;

    public FriendApplyHolder(View itemView) {
        super(itemView);
        avatarView = (RoundRectImageView) itemView.findViewById(R.id.iv_avatar);
        contentView = (TextView) itemView.findViewById(R.id.textView);
        imageContainer = (FrameLayout) itemView.findViewById(R.id.fl_image_container);
        imageView = (RoundRectImageView) itemView.findViewById(R.id.imageView);
        acceptButton = (TextView) itemView.findViewById(R.id.textView13);
        timeView = (TextView) itemView.findViewById(R.id.textView1);
        fireIcon = (ImageView) itemView.findViewById(R.id.imageView4);
        fireBackground = (ImageView) itemView.findViewById(R.id.imageView3);
        fireLabel = (TextView) itemView.findViewById(R.id.textView12);
        actionLayout = (LinearLayout) itemView.findViewById(R.id.ll_operation);
        statusView = (TextView) itemView.findViewById(R.id.textView3);
        agreeButton = (TextView) itemView.findViewById(R.id.agree);
        // The refuse button is found by an id from the Hyphenate call-kit resources, and onClick
        // matches on that same id.
        refuseButton = (TextView) itemView.findViewById(com.hyphenate.easecallkit.R.id.tv_refuse);
        avatarView.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        imageContainer.setOnTouchListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView13:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 1L);
                }
                break;
            case R.id.agree:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 2L);
                }
                break;
            case com.hyphenate.easecallkit.R.id.tv_refuse:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 3L);
                }
                break;
            case R.id.iv_avatar:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 6L);
                }
                break;
            default:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 0L);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1L);
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 4L);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 5L);
                }
                break;
        }
        return false;
    }

    public void bind(Context context, ChatMessage message) {
        // The placeholder avatar follows the signed-in user's gender, not the sender's: gender 2
        // gives default_female, any other gender default_male, and with no session user the id
        // stays 0.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        int id = 0;
        if (userInfo != null) {
            id = userInfo.getGender() == 2 ? R.drawable.default_female : R.drawable.default_male;
        }
        // With a thumbnail URL the avatar loads from the network using the placeholder and a
        // rounded white shape; without one it shows the placeholder resource directly.
        if (!TextUtils.isEmpty(message.thumHeadImg)) {
            ImageLoader.getInstance().loadImageWithSize(context, avatarView, message.thumHeadImg, id, R.drawable.shape_white_retangle_8dp);
        } else {
            ImageLoader.getInstance().loadResourceImage(context, avatarView, id);
        }
        String content = "";
        // Hidden first so a row recycled from a message with an image does not keep it when this
        // message has no extra data.
        imageContainer.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message.extData)) {
            ExtData data = JsonUtils.fromJson(message.extData, ExtData.class);
            if (data != null) {
                // Visibility depends on thumImgUrl being present, while the image loaded is always
                // oriImgUrl; subtype 201 uses the loader's default-image variant.
                imageContainer.setVisibility(TextUtils.isEmpty(data.thumImgUrl) ? View.GONE : View.VISIBLE);
                if (message.subMsgType == 201) {
                    ImageLoader.getInstance().loadImageDefault(context, imageView, data.oriImgUrl);
                } else {
                    ImageLoader.getInstance().loadImage(context, imageView, data.oriImgUrl);
                }
                String nickName = "";
                if (!TextUtils.isEmpty(message.nickName)) {
                    nickName = message.nickName;
                }
                if (!TextUtils.isEmpty(data.content)) {
                    // The template's "${nickName}" token is replaced by the sender's nickname, or
                    // by an empty string when it is missing. For example "${nickName} likes you"
                    // with nickName "Ann" becomes "Ann likes you".
                    content = data.content.replace("${nickName}", nickName);
                }
            }
        }
        // The filled template is parsed as HTML, so tags in the extra data's content render as
        // styled text.
        contentView.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
        timeView.setText(DateUtils.formatTime(message.createTime));
        // dealStatus 1 means pending and shows the action buttons. 2 shows the accept label in the
        // primary colour, 3 the refuse label in a different colour, and any other value leaves the
        // status text empty and hidden.
        actionLayout.setVisibility(message.dealStatus == 1 ? View.VISIBLE : View.GONE);

        String status = "";
        if (message.dealStatus == 2) {
            status = ResourceUtil.getString(R.string.pyc_accept);
            statusView.setTextColor(ResourceUtil.getColor(R.color.pyc_colorPrimary));
        } else if (message.dealStatus == 3) {
            status = ResourceUtil.getString(R.string.pyc_refuse);
            statusView.setTextColor(ResourceUtil.getColor(R.color.g_change_color));
        }
        statusView.setText(status);
        statusView.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);

        // fired picks the open or closed icon, background, label and colour. These three views are
        // shown only when subMsgType is 201, so for other subtypes the values set here stay
        // hidden.
        fireIcon.setImageResource(message.fired ? R.drawable.chat_fire_open : R.drawable.chat_fire_close);
        fireBackground.setBackgroundResource(message.fired ? R.drawable.chat_fire_fire : R.drawable.chat_fire_bubble);
        fireLabel.setText(message.fired ? R.string.pyc_free_chat_tips_content_toggle_open : R.string.pyc_free_chat_tips_content_toggle_close);
        fireLabel.setTextColor(message.fired ? ResourceUtil.getColor(R.color.g_colorPrimary) : ResourceUtil.getColor(R.color.pyc_theme_gray));
        fireIcon.setVisibility(message.subMsgType == 201 ? View.VISIBLE : View.GONE);
        fireLabel.setVisibility(message.subMsgType == 201 ? View.VISIBLE : View.GONE);
        fireBackground.setVisibility(message.subMsgType == 201 ? View.VISIBLE : View.GONE);
    }
}
