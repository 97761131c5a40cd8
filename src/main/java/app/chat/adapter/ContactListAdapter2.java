/*
 * Lists StationMessage items with one kind of row. Every position reports the inherited itemType,
 * every item holder is an ApplyMessageHolder inflated from the feed layout, and binding passes the
 * message and the shared click listener to that holder.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;

import app.station.model.StationMessage;
import app.ui.holder.ApplyMessageHolder;

public class ContactListAdapter2 extends HeaderFooterAdapter<StationMessage, RecyclerView.ViewHolder> {

    public ContactListAdapter2(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder  createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflateItemView(R.layout.view_holder_feed, parent);
        return new ApplyMessageHolder(view);
    }


    public View inflateItemView(int layoutId, ViewGroup parent) {
        // Keeps the layout root's own params, unlike ChatMessageAdapter, which forces full width.
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, StationMessage data, int position) {
        // The cast holds because createItemHolder only ever builds ApplyMessageHolder.
        ApplyMessageHolder holder1 = (ApplyMessageHolder) holder;
        holder1.bindFeed(context, data);
        holder1.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }
}
