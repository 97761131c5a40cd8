/*
 * Shows ChatMessage entries as MessageHolder rows from item_message_media, passing the context,
 * the message and the shared click listener to each holder when it is bound.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ChatMessage;
import app.ui.holder.MessageHolder;
import com.milavia.yehou.R;

public class GroupAdapter extends HeaderFooterAdapter<ChatMessage, RecyclerView.ViewHolder> {

    public GroupAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    /**
     * Every row uses this one layout, regardless of the view type passed in.
     */
    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int item) {
        View view = createItemView(R.layout.item_message_media, parent);
        MessageHolder holder = new MessageHolder(view);
        return holder;
    }

    public View createItemView(int item, ViewGroup parent) {
        // A false attachToRoot leaves attaching the row to RecyclerView.
        View view = inflater.inflate(item, parent, false);
        return view;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, ChatMessage item, int i) {
        // Holds because createItemHolder builds nothing but MessageHolder.
        MessageHolder holder2 = (MessageHolder) holder;
        holder2.bind(context, item);
        holder2.setOnItemClickListener(itemClickListener);
    }

    /**
     * There is one view type for every position.
     */
    @Override
    public int resolveViewType(int i) {
        return itemType;
    }


    /**
     * No header holder is made by this adapter.
     */
    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int item) {
        return null;
    }
}
