/*
 * Shows a notice message, built from the message's extra JSON, along with its time, a status label
 * and an action button, and forwards taps and long presses to the adapter's item listener. The id
 * argument tells them apart: 1 for the action button, 0 for a tap on the row or any other view,
 * and -1 for a long press on the row.
 */
package app.ui.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.model.ChatMessage;
import app.model.ExtData;
import app.util.DateUtils;
import app.util.JsonUtils;
import app.util.ResourceUtil;

public class NoticeViewHolder extends BaseItemHolder implements View.OnClickListener, View.OnLongClickListener {

    public TextView contentText;
    public TextView titleText;
    public TextView timeText;
    public TextView actionButton;
    public TextView statusText;

    public AdapterView.OnItemClickListener itemClickListener;

    public NoticeViewHolder(View itemView) {
        super(itemView);
        contentText = itemView.findViewById(R.id.text_description);
        titleText = itemView.findViewById(R.id.text_title);
        timeText = itemView.findViewById(R.id.text_subtitle);
        actionButton = itemView.findViewById(R.id.button_action);
        statusText = itemView.findViewById(R.id.text_status);
        actionButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_action: {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 1);
                }
            }
            break;
            default: {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returning true consumes the long press, so releasing it does not run onClick
        // with id 0.
        return true;
    }

    /**
     * Content comes from extData's content with every ${nickName} placeholder replaced by the
     * sender's nickname, or by an empty name when there is none. An empty extData, or one that
     * parses to null, leaves the text empty. Non-empty content is rendered as HTML.
     */
    public void bind(ChatMessage message) {
        String content = "";
        String status = "";
        if (TextUtils.isEmpty(message.extData)) {
            content = "";
        } else {
            ExtData extData = JsonUtils.fromJson(message.extData, ExtData.class);
            if (extData != null) {
                String nickName = TextUtils.isEmpty(message.nickName) ? "" : message.nickName;
                content = TextUtils.isEmpty(extData.content) ? "" : extData.content.replace("${nickName}", nickName);
            }
        }
        contentText.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
        timeText.setText(DateUtils.formatTime(message.createTime));
        // Deal status 4 fills the status label, which is hidden whenever it is empty; only deal
        // status 1 shows the action button, so the two never show together.
        if (message.dealStatus == 4) {
            status = ResourceUtil.getString(R.string.prompt_deal);
        }
        statusText.setText(status);
        statusText.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
        actionButton.setVisibility(message.dealStatus == 1 ? View.VISIBLE : View.GONE);
    }
}
