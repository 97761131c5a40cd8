package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.model.ImageItem;
import app.util.ImageLoader;

/**
 * Same photo cell as ImageItemViewHolder, except that the thumbnail load is also given
 * R.mipmap.bg_default.
 */
public class PlaceholderImageViewHolder extends BaseViewHolder implements View.OnClickListener {
    public ImageView                   thumbView, redIconView;
    public TextView                    ownerView;
    public AdapterView.OnItemClickListener itemClickListener;

    public PlaceholderImageViewHolder(View itemView) {
        super(itemView);
        thumbView = itemView.findViewById(R.id.photo_thumb_view);
        redIconView = itemView.findViewById(R.id.photo_red_icon);
        ownerView = itemView.findViewById(R.id.text_mark_owner);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener != null){
            // Always reports id 0; the position is what tells cells apart.
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    // current >= 0 marks that position; -2 hides every mark; otherwise the item's own flag applies.
    public void bind(Context context, ImageItem item, int current){
        ImageLoader.getInstance().loadImageWithError(context, thumbView, item.thumImageUrl, R.mipmap.bg_default);
        boolean showRedIcon = false;
        // Example: current = 3 marks only the cell at adapter position 3. current = -1 falls
        // through to item.red.
        if(current >= 0){
            showRedIcon = (getAdapterPosition() == current);
        }else if(current == -2){
            showRedIcon = false;
        }else {
            showRedIcon = item.red;
        }
        redIconView.setImageResource(showRedIcon? R.mipmap.shape_mark_select : R.mipmap.shape_mark_normal);
        // The owner label depends only on item.markOwner, whatever the selection mode.
        ownerView.setVisibility(item.markOwner? View.VISIBLE : View.GONE);
    }
}
