/*
 * A single-selection list of ImageItem rows in PlaceholderImageViewHolder views from
 * item_radio_layout2. The selected index lives in selectedPosition. It is read back through
 * getSelectedPosition and changed through setSelectedPosition, which rebinds every row so each
 * holder receives the new index.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ImageItem;
import app.ui.holder.PlaceholderImageViewHolder;

public class SelectableItemAdapter extends HeaderFooterAdapter<ImageItem, RecyclerView.ViewHolder> {

    /**
     * Stays -1 until a selection is set, lower than any row index.
     */
    public int selectedPosition = -1;

    public SelectableItemAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new PlaceholderImageViewHolder(inflateItemView(R.layout.item_radio_layout2, parent));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh makes the old and new selected rows rebind together; for example, moving
        // from 0 to 4 redraws both.
        notifyDataSetChanged();
    }

    public View inflateItemView(int resId, ViewGroup parent) {
        return inflater.inflate(resId, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, ImageItem data, int position) {
        // The cast holds because createItemHolder builds only PlaceholderImageViewHolder.
        PlaceholderImageViewHolder viewHolder = (PlaceholderImageViewHolder) holder;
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
