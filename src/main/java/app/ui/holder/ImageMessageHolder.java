/*
 * Shows one banner image, loaded with Glide from the item's img field. Taps on the image are
 * reported to the item listener with id 0 and the adapter position.
 */
package app.ui.holder;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.ResizableImageView;

import app.feature.user.model.BannerItem;

public class ImageMessageHolder extends BaseItemHolder implements View.OnClickListener {

    public ResizableImageView imageView;
    public AdapterView.OnItemClickListener itemClickListener;

    public ImageMessageHolder(@NonNull View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.iv_image);
        imageView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public void bind(Context context, BannerItem item) {
        // A null item skips the load, so a reused holder keeps its previous image.
        if (item != null) {
            Glide.with(context).load(item.img).into(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the image view registers this listener, so taps always pass this id check.
        if (v.getId() == R.id.iv_image) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 0L);
            }
        }
    }
}
