/*
 * Splits one shared gift list into fixed pages of eight for a grid; each instance shows only the
 * slice for its pageIndex. getCount sizes that slice, getItem and getItemId turn a local position
 * into an absolute list index, and getView binds name, price, icon and selection highlight through
 * a recycled view holder.
 */
package app.park.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavia.yehou.R;

import app.feature.user.model.GiftItem;

import java.util.List;

public class GiftGridAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<GiftItem> items;
    /**
     * Zero-based page number; page n covers absolute indices n*8 up to n*8+7.
     */
    public int pageIndex;
    public int pageSize = 8;
    public Context context;

    public GiftGridAdapter(Context context, List<GiftItem> items, int pageIndex) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.pageIndex = pageIndex;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Full pages give pageSize; the last page gives the remainder. With 19 items: page 0 → 8,
        // page 1 → 8, page 2 → 19-16 = 3. With exactly 16 items, page 1 → 16-8 = 8.
        return items.size() > (pageIndex + 1) * pageSize ? pageSize : items.size() - pageIndex * pageSize;
    }

    @Override
    public GiftItem getItem(int position) {
        // Position 1 on page 2 reads absolute index 1 + 2*8 = 17.
        return items.get(position + pageIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute index, matching the index getItem reads.
        return position + pageIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;

        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gift, parent, false);
            holder = new GiftViewHolder();
            holder.nameText = convertView.findViewById(R.id.textView);
            holder.priceText = convertView.findViewById(R.id.num_text);
            holder.iconImage = convertView.findViewById(R.id.gift_icon);
            holder.container = convertView.findViewById(R.id.container);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        GiftItem bean = getItem(position);

        holder.nameText.setText(bean.giftName);
        // Price shows expendNum followed by the 爱豆 unit.
        holder.priceText.setText(bean.expendNum + "爱豆");
        Glide.with(context)
                .load(bean.imgUrl)
                .into(holder.iconImage);

        // The background is cleared for unselected items because a recycled view may still carry a
        // highlight.
        if (bean.isSelected) {
            holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.nav_background));
        } else {
            holder.container.setBackgroundDrawable(null);
        }

        return convertView;
    }

    public class GiftViewHolder {
        public TextView nameText;
        public TextView priceText;
        public ImageView iconImage;
        public RelativeLayout container;
    }
}
