/*
 * Lists StationDynamic entries with the list_message_item layout through DynamicMessageHolder,
 * passing the context, the entry and a sortMode fixed at construction into each bind. Base-class
 * logic handles headers, the footer and counting, and every data position resolves to itemType.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.station.model.StationDynamic;
import app.ui.holder.DynamicMessageHolder;

public class SortAdapter extends HeaderFooterAdapter<StationDynamic, RecyclerView.ViewHolder> {
    /**
     * Passed unchanged to every bindDynamic call. Changing it notifies nothing, so a caller that
     * changes it must refresh the list to rebind the visible rows.
     */
    public int sortMode;

    public SortAdapter(Context context, AdapterView.OnItemClickListener itemClickListener, int sortMode) {
        super(context, itemClickListener);
        this.sortMode = sortMode;
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, StationDynamic station, int position) {
        DynamicMessageHolder messageHolder = (DynamicMessageHolder) holder;
        messageHolder.bindDynamic(context, station, sortMode);
        messageHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.list_message_item, parent);
        return new DynamicMessageHolder(view);
    }

    public View inflateView(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }
}
