/*
 * Binds one album cell: bind chooses the thumbnail source and badges from an AlbumItem. The holder
 * sends taps on the video icon and long presses on the whole cell to one
 * AdapterView.OnItemClickListener, set through setOnItemClickListener. That listener receives a
 * null parent, the touched view and the adapter position. The id argument tells the two gestures
 * apart: 0 for the video icon and -1 for a long press.
 */
package app.mydynamic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavia.yehou.R;

import app.dynamic.viewmodel.AlbumItem;
import app.ui.holder.BaseItemHolder;
import app.util.ImageLoader;

public class MediaViewHolder extends BaseItemHolder implements View.OnClickListener, View.OnLongClickListener {
    public ImageView thumbImage, overlayIcon, typeIcon, videoIcon;
    public TextView titleText, statusText;
    public AdapterView.OnItemClickListener itemClickListener;

    public MediaViewHolder(View itemView) {
        super(itemView);
        thumbImage = itemView.findViewById(R.id.nickname_image);
        titleText = itemView.findViewById(R.id.no_more);
        overlayIcon = itemView.findViewById(R.id.nickname_image_mask);
        statusText = itemView.findViewById(R.id.nickname_state);
        typeIcon = itemView.findViewById(R.id.station_type);
        videoIcon = itemView.findViewById(R.id.mon_detail_video);
        // Only the video icon gets a click listener, so taps elsewhere on the cell do not reach
        // onClick.
        videoIcon.setOnClickListener(this);

        itemView.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mon_detail_video:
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
        // Returning false reports the long press as not consumed.
        return false;
    }

    public void bind(Context context, AlbumItem item) {
        // fileType 2 is the only value that shows the video icon, and every other value hides it,
        // so a recycled cell never keeps an icon from an earlier item.
        videoIcon.setVisibility(item.fileType == 2 ?
                View.VISIBLE : View.GONE);
        boolean showTypeIcon;

        // Type 2 loads the blurred thumbnail URL with a placeholder on error and shows the type
        // badge. Any other type loads the original URL directly with no placeholder and hides the
        // badge.
        if (item.type == 2) {
            typeIcon.setImageResource(R.drawable.ic_topic_camera);
            ImageLoader.getInstance().loadImageWithError(context, thumbImage,
                    item.imageUrlThumBlur, R.drawable.ic_media_placeholder);
            showTypeIcon = true;
        } else {
            Glide.with(context).load(item.imageUrlOri).into(thumbImage);
            showTypeIcon = false;
        }

        typeIcon.setVisibility(showTypeIcon ? View.VISIBLE : View.GONE);

        // 照片状态

        if (item.markOwner == 1) {
            // markOwner 1 is tested first, so the owner label wins even when auditStatus is 0 or
            // 5. The status text is hidden only when neither case holds.
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("本人");
        } else if (item.auditStatus == 0
                || item.auditStatus == 5) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("审核中");
        } else {
            statusText.setVisibility(View.GONE);
        }
    }
}
