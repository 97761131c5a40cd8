/*
 * Row holder for a media item that reports avatar taps, media taps and long presses on the media
 * icon to the adapter's item listener, telling them apart by the id argument: 9 for the avatar, 3
 * for the media, -1 for a long press.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;

public class MediaViewHolder extends BaseItemHolder implements View.OnClickListener, View.OnLongClickListener {

    public CircleBorderImageView avatarImage;
    public ImageView mediaIcon;
    public TextView labelText;
    public TextView countText;
    public TextView timeText;

    public AdapterView.OnItemClickListener itemClickListener;

    public MediaViewHolder(View itemView) {
        super(itemView);
        avatarImage = itemView.findViewById(R.id.avatar_image);
        mediaIcon = itemView.findViewById(R.id.image_media);
        labelText = itemView.findViewById(R.id.text_media_label);
        countText = itemView.findViewById(R.id.text_view_count);
        timeText = itemView.findViewById(R.id.text_media_time);

        avatarImage.setOnClickListener(this);
        mediaIcon.setOnClickListener(this);
        mediaIcon.setOnLongClickListener(this);
    }

    /**
     * Any id other than the avatar, including the media icon, reports 3 with the current adapter
     * position.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_image:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 9);
                }
                break;
            case R.id.image_media:
            default:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 3);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returning false leaves the long press unconsumed, so releasing it may also run onClick
        // and report 3 after the -1.
        return false;
    }
}
