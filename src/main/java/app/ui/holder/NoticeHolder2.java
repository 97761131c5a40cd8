/*
 * Shows a notice title and creation time from a BannerItem, with the tag line hidden, and forwards
 * any row tap to the item-click listener with the position and code 0.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.feature.user.model.BannerItem;

/*
消息通知view
 */
public class NoticeHolder2 extends BaseViewHolder implements View.OnClickListener {

    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    TextView titleView;
    TextView tagView;
    TextView timeView;

    public NoticeHolder2(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.chat_item_title);
        tagView = itemView.findViewById(R.id.chat_item_content);
        timeView = itemView.findViewById(R.id.chat_item_date);
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // With no listener set, the tap is ignored.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, view, getAdapterPosition(), 0);
        }
    }

    public void bindNotice(Context context, BannerItem user) {
        // Hidden on every bind, so the content view never appears in notice rows, whatever text
        // the layout gives it.
        tagView.setVisibility(View.GONE);
        titleView.setText(user.title);
        timeView.setText(user.createTime);

    }
}
