/*
 * Binds a system or notification message row: HTML text with the nickname filled in, the time, and
 * an optional image, video marker or expand button drawn from the message's JSON extra data. bind
 * stores the message and context, so a later tap on the expand button can parse the extra data
 * again and show the image then. Taps on the image and the row, and long presses, go to a single
 * item listener with numeric codes.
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

import app.model.ChatMessage;
import app.model.ExtData;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.JsonUtils;

public class MessageHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener{

    public FrameLayout imageContainer;
    public TextView contentView, timeView;
    public RoundRectImageView imageView;
    public ImageView videoIcon;
    public TextView expandButton;

    /**
     * Kept from the last bind so onClick can load the image without another bind call.
     */
    public Context context;
    public ChatMessage message;
    public AdapterView.OnItemClickListener itemClickListener;

    public MessageHolder(View itemView) {
        super(itemView);
        contentView = (TextView) itemView.findViewById(R.id.textView);
        timeView = (TextView) itemView.findViewById(R.id.textView1);
        imageContainer = (FrameLayout) itemView.findViewById(R.id.fl_image_container);
        imageView = (RoundRectImageView) itemView.findViewById(R.id.imageView);
        videoIcon = (ImageView) itemView.findViewById(R.id.iv_video_icon);
        expandButton = (TextView) itemView.findViewById(R.id.textView2);
        imageContainer.setOnClickListener(this);
        expandButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView2:
                // Parses the extra data again instead of caching it, and does nothing if the
                // stored message or its JSON is missing or does not parse.
                if (message != null && !TextUtils.isEmpty(message.extData)) {
                    ExtData data = JsonUtils.fromJson(message.extData, ExtData.class);
                    if (data != null) {
                        imageContainer.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().loadImage(context, imageView, data.imgUrl);
                    }
                }
                break;
            case R.id.fl_image_container:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 1L);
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
        // Returning true consumes the long press, so the row's click does not fire afterwards.
        return true;
    }

    public void bind(Context context, ChatMessage message) {
        this.message = message;
        this.context = context;
        // Both are hidden at the start of every bind, so a recycled row shows them only when this
        // message needs them.
        imageContainer.setVisibility(View.GONE);
        expandButton.setVisibility(View.GONE);
        String content = "";
        if (!TextUtils.isEmpty(message.extData)) {
            ExtData data = JsonUtils.fromJson(message.extData, ExtData.class);
            if (data != null) {
                String nickName = "";
                if (!TextUtils.isEmpty(message.nickName)) {
                    nickName = message.nickName;
                }
                if (!TextUtils.isEmpty(data.content)) {
                    // "${nickName}" in the template becomes the sender's nickname, or is removed
                    // when there is none: "${nickName} viewed you" with nickName "Bo" gives "Bo
                    // viewed you".
                    content = data.content.replace("${nickName}", nickName);
                }
                if (!TextUtils.isEmpty(data.imgUrl)) {
                    // For subtypes 502, 503 and 507 the image is not loaded during bind; only the
                    // expand button is shown, and the image appears when that button is tapped.
                    if (message.subMsgType == 502
                            || message.subMsgType == 503
                            || message.subMsgType == 507) {
                        expandButton.setVisibility(View.VISIBLE);
                    } else {
                        imageContainer.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().loadImage(context, imageView, data.imgUrl);
                    }
                }
                // The video marker shows only when the extra data carries a video URL; it is only
                // updated when the extra data parses.
                videoIcon.setVisibility(TextUtils.isEmpty(data.videoUrl) ? View.GONE : View.VISIBLE);
            }
        }
        // An empty result sets an empty string instead of passing it to Html.fromHtml.
        contentView.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
        timeView.setText(DateUtils.formatTime(message.createTime));
    }
}
