/*
 * Lists PoiItem results as a single-selection list. Each row is bound with its item, the adapter's
 * selected position and its view type, so the holder can mark the chosen row. Changing the
 * selection rebinds the whole list.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.PoiViewHolder;

import com.amap.api.services.core.PoiItem;

public class PoiAdapter extends HeaderFooterAdapter<PoiItem, RecyclerView.ViewHolder> {
    /**
     * Starts at -1, which matches no adapter position, so no row counts as selected until
     * setSelectedPosition is called.
     */
    public int selectedPosition = -1;

    public PoiAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, PoiItem poiItem, int position) {
        PoiViewHolder poiViewHolder = (PoiViewHolder) holder;
        // The type is derived again from the position through the base getItemViewType, so the
        // holder receives the same header, item or footer value that the adapter used.
        int viewType = getItemViewType(position);
        poiViewHolder.bind(poiItem, selectedPosition, viewType);
        poiViewHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.item_poi_list, parent);
        return new PoiViewHolder(view);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public View inflateView(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }
}
