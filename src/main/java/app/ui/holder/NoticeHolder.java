/*
 * Shows one official notice row with its title, content and creation time, all copied as plain
 * text. A tap on the row is forwarded with code 0.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavia.yehou.R;

import app.net.bean.main.SystemMessage;

/**
 * 官方通知
 */
public class NoticeHolder extends BaseItemHolder implements View.OnClickListener {

    public AdapterView.OnItemClickListener clickListener;
    public TextView titleView;
    public TextView contentView;
    public TextView timeView;

    public NoticeHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title_text_view);
        contentView = itemView.findViewById(R.id.content_text_view);
        timeView = itemView.findViewById(R.id.time_text_view);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    public void bind(Context context, SystemMessage message) {
        titleView.setText(message.title);
        contentView.setText(message.content);
        // createTime is displayed exactly as received, with no date formatting.
        timeView.setText(message.createTime);
    }
}
