/*
 * A single-selection list of ImageItem rows in ImageItemViewHolder views from item_radio_layout.
 * The selected index lives in selectedPosition. It is read through getSelectedPosition and changed
 * through setSelectedPosition, which rebinds every row so each holder receives the new index.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ImageItem;
import app.ui.holder.ImageItemViewHolder;

public class SelectableListAdapter extends HeaderFooterAdapter<ImageItem, RecyclerView.ViewHolder> {

    /**
     * Stays -1 until a selection is set, below any row index.
     */
    public int selectedPosition = -1;

    public SelectableListAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ImageItemViewHolder(inflateItemView(R.layout.item_radio_layout, parent));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Refreshes all rows so both the old and the new selection redraw; for example, moving
        // from 2 to 0 rebinds both.
        notifyDataSetChanged();
    }

    public View inflateItemView(int resId, ViewGroup parent) {
        return inflater.inflate(resId, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, ImageItem data, int position) {
        // The cast holds because createItemHolder builds only ImageItemViewHolder.
        ImageItemViewHolder viewHolder = (ImageItemViewHolder) holder;
        viewHolder.bind(context, data, selectedPosition);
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
