/*
 * bindItem hands each LikeUserHolder the inherited context and its LikeUser, then the inherited
 * click listener. createItemHolder is the only builder of item holders.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.LikeUser;
import app.ui.holder.LikeUserHolder;

/**
 * LikeUser rows drawn by LikeUserHolder using item_records_layout4.
 */
public class ValueListAdapter extends HeaderFooterAdapter<LikeUser, RecyclerView.ViewHolder> {

    public ValueListAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new LikeUserHolder(inflateItemView(R.layout.item_records_layout4, parent));
    }

    public View inflateItemView(int resId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row view itself; parent only
        // supplies layout params.
        return inflater.inflate(resId, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, LikeUser data, int position) {
        LikeUserHolder chatMessageHolder = (LikeUserHolder) holder;
        chatMessageHolder.bindItem(this.context, data);
        // Reassigned on every bind, so recycled holders keep this adapter's listener.
        chatMessageHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        // Same type at every position, so createItemHolder always builds LikeUserHolder and the
        // cast in bindItem holds.
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        // Supplies no header holder of its own and returns null.
        return null;
    }
}
