/*
 * Shows at most three avatar cells. The row count comes from setCount rather than from the stored
 * strings, and each cell's holder also gets the full count.
 */
package app.park.pager;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;

import app.chat.adapter.HeaderFooterAdapter;
import app.ui.holder.AvatarStackHolder;

public class StringListAdapter extends HeaderFooterAdapter<String, RecyclerView.ViewHolder> {

    /**
     * Total count supplied by the caller; it must be set before the list is laid out, or nothing
     * is shown.
     */
    public int count;
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getItemCount() {
        // Capped at three: count 5 shows 3 rows, count 2 shows 2.
        return count > 3 ? 3 : count;
    }

    public StringListAdapter(Context ctx, AdapterView.OnItemClickListener listener) {
        super(ctx, listener);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        final View itemView = inflateView(R.layout.item_avatar_stack, parent);
        return new AvatarStackHolder(itemView);
    }

    public View inflateView(int res, ViewGroup parent) {
        return inflater.inflate(res, parent, false);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, String item, int position) {
        // Logs every bound string at error level.
        Log.e("New","onBindContentVHolder:" + item);
        AvatarStackHolder contentHolder = (AvatarStackHolder) holder;
        // The holder receives the uncapped count, not the number of rows shown.
        contentHolder.bindItem(context, item, count);
        contentHolder.setOnItemClickListener(itemClickListener);
    }
}
