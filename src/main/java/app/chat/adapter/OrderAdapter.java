/*
 * Shows OrderItem entries as TagViewHolder rows from item_tag_label, binding each with its item
 * only and giving it the shared click listener.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.OrderItem;
import app.ui.holder.TagViewHolder;
import com.milavia.yehou.R;

public class OrderAdapter extends HeaderFooterAdapter<OrderItem, RecyclerView.ViewHolder> {

    public OrderAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    /**
     * All rows use this layout, regardless of the view type passed in.
     */
    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int item) {
        View view = createItemView(R.layout.item_tag_label, parent);
        TagViewHolder holder = new TagViewHolder(view);
        return holder;
    }

    public View createItemView(int item, ViewGroup parent) {
        View view = inflater.inflate(item, parent, false);
        return view;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, OrderItem item, int i) {
        // The cast relies on createItemHolder returning only TagViewHolder.
        TagViewHolder holder2 = (TagViewHolder) holder;
        holder2.bind(item);
        // This holder's setter is setItemClickListener, not setOnItemClickListener as in most
        // sibling adapters.
        holder2.setItemClickListener(itemClickListener);
    }

    /**
     * There is one view type for every position.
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
