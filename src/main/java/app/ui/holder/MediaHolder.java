/*
 * Shows one tile in a media picker grid. A LocalMedia with no path becomes an "add" tile;
 * otherwise the tile shows a thumbnail of the chosen file with a delete icon and, if checked, a
 * check mark. Taps on the delete icon report id 1 and taps anywhere else on the tile report 0, so
 * the adapter handles both from one listener. Checked items load through ImageLoader and the
 * others through Glide directly.
 */
package app.ui.holder;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.RoundRectImageView;

import app.util.ImageLoader;

public class MediaHolder extends BaseItemHolder implements View.OnClickListener {

    public RoundRectImageView thumbImage;
    public ImageView deleteIcon;
    public ImageView checkIcon;
    public AdapterView.OnItemClickListener itemClickListener;

    public MediaHolder(View itemView) {
        super(itemView);
        thumbImage = itemView.findViewById(R.id.avatar_image);
        deleteIcon = itemView.findViewById(R.id.delete_icon);
        checkIcon = itemView.findViewById(R.id.selected_icon);

        // The delete icon has its own listener, so its taps reach onClick with its id and never
        // become row taps.
        deleteIcon.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_icon:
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

    public void bindItem(Context context, LocalMedia localMedia) {
        Log.e("New", "bindData数据：" + localMedia.toString());
        //没有数据，显示添加按钮
        if (TextUtils.isEmpty(localMedia.getPath())) {

            // An empty path marks the placeholder tile for adding media. Both overlay icons are
            // hidden and the add drawable is stretched with FIT_XY to fill the tile.
            deleteIcon.setVisibility(View.GONE);
            checkIcon.setVisibility(View.GONE);

            thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);

            thumbImage.setImageResource(R.drawable.icon_chat_qa_add);

        } else {

            deleteIcon.setVisibility(View.VISIBLE);

            // Real media use CENTER_CROP. The scale type is set on every bind because a recycled
            // tile may have been the add tile.
            thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The checked branch passes 50 as the last argument to loadDrawableImage, while the
            // unchecked branch asks Glide for a centre-cropped image. Both set checkIcon's
            // visibility explicitly, so recycled tiles never keep a stale mark.
            if (localMedia.isChecked()) {
                checkIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadDrawableImage(context, thumbImage, localMedia.getPath(), 50);
            } else {
                checkIcon.setVisibility(View.GONE);
                Glide.with(context)
                        .load(localMedia.getPath())
                        .centerCrop()
                        .into(thumbImage);
            }

        }
    }

}
