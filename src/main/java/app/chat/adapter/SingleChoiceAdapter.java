/*
 * Shows FilterItem rows as FilterItemHolder views and keeps at most one selected item. On each
 * bind the row's checked flag is rewritten from that selection, so the flag on each bound item
 * follows selectedItem rather than any earlier value.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.FilterItem;
import app.ui.holder.FilterItemHolder;
import com.milavia.yehou.R;

public class SingleChoiceAdapter extends HeaderFooterAdapter<FilterItem, RecyclerView.ViewHolder> {

    public FilterItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Does not redraw the list, so rows show the new selection only after they are rebound, for
     * example by notifyDataSetChanged.
     */
    public void setSelectedItem(FilterItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    public FilterItem selectedItem;


    public SingleChoiceAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int item) {
        View view = createItemView(R.layout.item_filter_item, parent);
        FilterItemHolder holder = new FilterItemHolder(view);
        return holder;
    }

    public View createItemView(int item, ViewGroup parent) {
        View view = inflater.inflate(item, parent, false);
        return view;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, FilterItem item, int i) {
        FilterItemHolder holder2 = (FilterItemHolder) holder;
        // only the item matching the selected sub code is shown as checked
        if (selectedItem == null) {
            // With no selection every bound item is unchecked, even one whose flag was set before.
            item.checked=false;
        } else {
            // Writes into the item object itself, so the checked flags in the data change as rows
            // are bound.
            item.checked = item.sub_code == selectedItem.sub_code ? true : false;
        }
        holder2.bindItem(item);
        holder2.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int resolveViewType(int i) {
        return itemType;
    }


    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int item) {
        return null;
    }
}
