/*
 * Shows one album grid cell by loading the item's imageUrlOri into the main image view with Glide.
 * Taps on the cell are logged and forwarded with code 0. secondImageView is looked up but not set
 * by bind.
 */
package app.ui.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.milavia.yehou.R;

import app.dynamic.viewmodel.AlbumItem;
import com.bumptech.glide.Glide;

/**
 * 图片
 */
public class ImageItemHolder extends BaseItemHolder implements View.OnClickListener {

    public AdapterView.OnItemClickListener clickListener;
    public ImageView imageView;
    public ImageView secondImageView;

    public ImageItemHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.photo_image_view);
        secondImageView = itemView.findViewById(R.id.second_image_view);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every tap writes this log entry at error level before notifying the listener.
        Log.e("New", "跳转详情");
        if (clickListener != null) {
            clickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    public void bind(Context context, AlbumItem item) {
        // Only the first image view is loaded, from the original-size URL.
        Glide.with(context).load(item.imageUrlOri).into(imageView);
    }
}
