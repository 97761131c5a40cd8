/*
 * Shows ComplaintItem entries as ComplaintHolder rows from item_complaint, binding each with its
 * item alone and passing on the shared click listener.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.feature.user.model.ComplaintItem;
import app.ui.holder.ComplaintHolder;
import com.milavia.yehou.R;

public class ProductAdapter extends HeaderFooterAdapter<ComplaintItem, RecyclerView.ViewHolder> {
    public ProductAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    /**
     * The view type is ignored, so every row uses item_complaint.
     */
    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int item) {
        View view = createItemView(R.layout.item_complaint, parent);
        ComplaintHolder holder = new ComplaintHolder(view);
        return holder;
    }

    public View createItemView(int item, ViewGroup parent) {
        // A false attachToRoot lets RecyclerView attach the row itself.
        View view = inflater.inflate(item, parent, false);
        return view;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, ComplaintItem item, int i) {
        // The cast holds only while createItemHolder returns ComplaintHolder.
        ComplaintHolder holder2 = (ComplaintHolder) holder;
        holder2.bind(item);
        holder2.setOnItemClickListener(itemClickListener);
    }

    /**
     * Every position reports the base's itemType, so all rows share one pool of recycled holders.
     */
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
