/*
 * Lists ChatMessage rows, each drawn by a SystemMsgViewHolder built from item_records_layout5.
 * HeaderFooterAdapter asks createItemHolder for a row view and bindItem to fill it. bindItem
 * passes the inherited context and click listener on to the holder.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ChatMessage;
import app.ui.holder.SystemMsgViewHolder;

public class ActionListAdapter extends HeaderFooterAdapter<ChatMessage, RecyclerView.ViewHolder> {

    public ActionListAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new SystemMsgViewHolder(inflateItemView(R.layout.item_records_layout5, parent));
    }

    public View inflateItemView(int resId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds row views to the list itself; parent is
        // used only to build the layout params of the inflated root.
        return inflater.inflate(resId, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, ChatMessage data, int position) {
        // The cast holds because every position reports the same itemType and createItemHolder
        // only ever builds SystemMsgViewHolder.
        SystemMsgViewHolder viewHolder = (SystemMsgViewHolder) holder;
        viewHolder.bind(context, data);
        // Set again on every bind, so a recycled holder always carries this adapter's listener.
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
