/*
 * Builds each ChatMessage row as a ChatActionMessageHolder from item_records_layout3 in
 * createItemHolder. bindItem fills the row with the inherited context and the message, then sets
 * the inherited click listener.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ChatMessage;
import app.ui.holder.ChatActionMessageHolder;

/**
 * ChatMessage rows drawn by ChatActionMessageHolder; every row shares one view type.
 */
public class ObjectListAdapter extends HeaderFooterAdapter<ChatMessage, RecyclerView.ViewHolder> {

    public ObjectListAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ChatActionMessageHolder(inflateItemView(R.layout.item_records_layout3, parent));
    }

    public View inflateItemView(int resId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row view itself; parent only
        // supplies layout params.
        return inflater.inflate(resId, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, ChatMessage data, int position) {
        // The cast matches the one holder class that createItemHolder returns.
        ChatActionMessageHolder chatMessageHolder = (ChatActionMessageHolder) holder;
        chatMessageHolder.bindItem(this.context, data);
        chatMessageHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        // Supplies no header holder of its own and returns null.
        return null;
    }
}
