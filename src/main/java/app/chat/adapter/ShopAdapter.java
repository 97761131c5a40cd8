/*
 * Shows ChatMessage entries as NoticeViewHolder rows from item_notice_action, binding each with
 * the message alone and giving it the shared click listener.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ChatMessage;
import app.ui.holder.NoticeViewHolder;
import com.milavia.yehou.R;

public class ShopAdapter extends HeaderFooterAdapter<ChatMessage, RecyclerView.ViewHolder> {

    public ShopAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    /**
     * The view-type argument is unused, so all rows share one layout.
     */
    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int item) {
        View view = createItemView(R.layout.item_notice_action, parent);
        NoticeViewHolder holder = new NoticeViewHolder(view);
        return holder;
    }

    public View createItemView(int item, ViewGroup parent) {
        View view = inflater.inflate(item, parent, false);
        return view;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, ChatMessage item, int i) {
        // The cast relies on createItemHolder building only NoticeViewHolder.
        NoticeViewHolder holder2 = (NoticeViewHolder) holder;
        holder2.bind(item);
        // This holder takes its listener through setItemClickListener.
        holder2.setItemClickListener(itemClickListener);
    }

    /**
     * The same view type is reported for every position.
     */
    @Override
    public int resolveViewType(int i) {
        return itemType;
    }


    /**
     * No header holder is created by this adapter.
     */
    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int item) {
        return null;
    }
}
