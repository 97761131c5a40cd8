/*
 * Shows GiftItem rows as GiftHolder views from item_gift_count, with the row count driven by a
 * value the caller sets rather than by the data.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.feature.user.model.GiftItem;
import app.ui.holder.GiftHolder;
import com.milavia.yehou.R;

public class CountedAdapter extends HeaderFooterAdapter<GiftItem, RecyclerView.ViewHolder> {
    /**
     * Defaults to 0, so the list shows no rows until setItemCount is called.
     */
    public int itemCount;

    public CountedAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    /**
     * Does not notify the adapter, so the new count takes effect only on the next refresh of the
     * list.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    // the shown count is set from outside, not taken from the data
    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int item) {
        View view = createItemView(R.layout.item_gift_count, parent);
        GiftHolder holder = new GiftHolder(view);
        return holder;
    }

    public View createItemView(int item, ViewGroup parent) {
        View view = inflater.inflate(item, parent, false);
        return view;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, GiftItem item, int i) {
        // The cast matches the only holder type createItemHolder builds.
        GiftHolder holder2 = (GiftHolder) holder;
        holder2.bind(context, item);
        holder2.setOnItemClickListener(itemClickListener);
    }

    /**
     * Every position reports the base's itemType.
     */
    @Override
    public int resolveViewType(int i) {
        return itemType;
    }


    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int item) {
        return null;
    }
}
