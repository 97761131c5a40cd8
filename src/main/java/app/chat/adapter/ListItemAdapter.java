/*
 * Lists ItemContainer.ItemEntry rows in ItemValueHolder views from item_settings_layout. bindItem
 * passes only the entry to the holder, with no context, and then sets the inherited click
 * listener. One inherited itemType covers every row.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ItemContainer;
import app.ui.holder.ItemValueHolder;

public class ListItemAdapter extends HeaderFooterAdapter<ItemContainer.ItemEntry, RecyclerView.ViewHolder> {

    public ListItemAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ItemValueHolder(inflateItemView(R.layout.item_settings_layout, parent));
    }

    public View inflateItemView(int resId, ViewGroup parent) {
        // Unattached inflate, because RecyclerView adds the row view to the list itself.
        return inflater.inflate(resId, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, ItemContainer.ItemEntry data, int position) {
        // The cast relies on createItemHolder being the only builder of item holders.
        ItemValueHolder viewHolder = (ItemValueHolder) holder;
        viewHolder.bindItem(data);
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
