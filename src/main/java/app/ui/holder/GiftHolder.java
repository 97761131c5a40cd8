/*
 * Binds a gift list row: count, name and image from a GiftItem, loaded with Glide. A tap anywhere
 * on the row is forwarded to the item listener.
 */
package app.ui.holder;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.feature.user.model.GiftItem;

public class GiftHolder extends BaseViewHolder implements View.OnClickListener{

    public ImageView giftImage;
    public TextView subtitleView, giftCountView, giftNameView;
    public AdapterView.OnItemClickListener itemClickListener;

    public GiftHolder(View itemView) {
        super(itemView);
        giftImage = (ImageView) itemView.findViewById(R.id.iv_gift_image);
        giftCountView = (TextView) itemView.findViewById(R.id.tv_gift_count);
        subtitleView = (TextView) itemView.findViewById(R.id.tv_gift_subtitle);
        // The name view is looked up by an id from the Hyphenate EaseUI resources.
        giftNameView = (TextView) itemView.findViewById(com.hyphenate.easeui.R.id.textView);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The id argument is the resource id rl_gift_item_container, not a small code as in
            // the other holders, so listeners must compare against that resource id.
            itemClickListener.onItemClick(null, v, getAdapterPosition(), R.id.rl_gift_item_container);
        }
    }

    public void bind(Context context, GiftItem giftItem) {
        // The count gets a "个" suffix, so num 3 shows as "3个". subtitleView is not written here.
        giftCountView.setText(giftItem.num + "个");
        giftNameView.setText(giftItem.giftName);
        Glide.with(context).load(giftItem.imgUrl).into(giftImage);
    }
}
