/*
 * Lists StatusItem rows in GiftViewHolder views from item_gift_layout2. Each row is bound with its
 * item and the current selectedPosition. setSelectedPosition stores a new index and rebinds every
 * row; there is no getter, so the public field is the only way to read the selection.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.StatusItem;
import app.ui.holder.GiftViewHolder;

public class SelectableStatusAdapter extends HeaderFooterAdapter<StatusItem, RecyclerView.ViewHolder> {

    /**
     * Starts at -1, below any row index.
     */
    public int selectedPosition = -1;

    public SelectableStatusAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(inflateItemView(R.layout.item_gift_layout2, parent));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds all rows so the old and the new selection both redraw; for example, moving from
        // 1 to 5 refreshes both.
        notifyDataSetChanged();
    }

    public View inflateItemView(int resId, ViewGroup parent) {
        return inflater.inflate(resId, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, StatusItem data, int position) {
        // The cast holds because createItemHolder builds only GiftViewHolder.
        GiftViewHolder viewHolder = (GiftViewHolder) holder;
        viewHolder.bind(data, selectedPosition);
        viewHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
