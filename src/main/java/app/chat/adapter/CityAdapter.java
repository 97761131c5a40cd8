/*
 * Shows CommentInfo entries as ChatMessageHolder rows built from item_comment_answer, passing the
 * adapter's context and click listener to each holder at bind time.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CommentInfo;
import app.ui.holder.ChatMessageHolder;
import com.milavia.yehou.R;

public class CityAdapter extends HeaderFooterAdapter<CommentInfo, RecyclerView.ViewHolder> {
    public CityAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    /**
     * Every row gets the same layout and holder type, whatever view type is asked for.
     */
    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int item) {
        View view = createItemView(R.layout.item_comment_answer, parent);
        ChatMessageHolder holder = new ChatMessageHolder(view);
        return holder;
    }

    public View createItemView(int item, ViewGroup parent) {
        View view = inflater.inflate(item, parent, false);
        return view;
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, CommentInfo item, int i) {
        // The cast holds only while createItemHolder returns nothing but ChatMessageHolder.
        ChatMessageHolder holder2 = (ChatMessageHolder) holder;
        holder2.bind(context, item);
        holder2.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int resolveViewType(int i) {
        return itemType;
    }


    /**
     * This adapter builds no header holder.
     */
    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int item) {
        return null;
    }
}
