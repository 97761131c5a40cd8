/*
 * Displays one album entry as a thumbnail tile with video, label and status overlays. Taps send id
 * 0 and long presses send id -1 to the same item listener, both with the adapter position. The
 * listener therefore tells the two gestures apart by id alone.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.dynamic.viewmodel.AlbumItem;
import app.util.ImageLoader;

public class MediaItemHolder extends BaseItemHolder implements View.OnClickListener, View.OnLongClickListener {
    public ImageView thumbnail, badgeIcon, videoIcon;
    public TextView nameText;
    public TextView labelText;
    public TextView statusText;
    public AdapterView.OnItemClickListener itemClickListener38;

    public MediaItemHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        nameText = itemView.findViewById(R.id.media_name_text);
        badgeIcon = itemView.findViewById(R.id.ic_badge);
        statusText = itemView.findViewById(R.id.status_text);
        labelText = itemView.findViewById(R.id.label);
        videoIcon = itemView.findViewById(R.id.video_icon);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener38 = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener38 != null) {
            itemClickListener38.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    /**
     * Returning true consumes the long press, so the release fires no tap with id 0.
     */
    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener38 != null) {
            itemClickListener38.onItemClick(null, v, getAdapterPosition(), -1);
        }
        return true;
    }

    public void bind(Context context, AlbumItem item) {
        // Only fileType 2 shows the video icon and only type 2 shows the label. Every other value
        // hides them, which also clears what a recycled tile showed before.
        videoIcon.setVisibility(item.fileType == 2 ? View.VISIBLE : View.GONE);
        boolean bLabeled = item.type == 2;
        ImageLoader.getInstance().loadImageWithError(context, thumbnail, item.imageUrlThum, R.drawable.load_error);
        labelText.setVisibility(bLabeled ? View.VISIBLE : View.GONE);
        // The owner mark takes priority: markOwner 1 shows 本人 even when auditStatus is 0 or 5.
        // Otherwise auditStatus 0 or 5 shows 审核中.
        if (item.markOwner == 1) {//本人
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("本人");
        } else if (item.auditStatus == 0 || item.auditStatus == 5){
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("审核中");
        } else {
            // Hiding the status matters for recycled tiles that showed a status earlier.
            statusText.setVisibility(View.GONE);
        }
    }
}
