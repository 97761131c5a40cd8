/*
 * Shows DynamicEnjoy entries as user cards on a header/footer list base. Every position resolves
 * to the inherited item type, and each item row is inflated from user_card_layout2 into a
 * UserCardHolder2. Binding hands the holder the context, the entry, its position and the inherited
 * click listener.
 */
package app.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.chat.adapter.HeaderFooterAdapter;
import app.dynamic.data.DynamicEnjoy;
import app.ui.holder.UserCardHolder2;

/**
 * Adapter component of dynamic list.
 */
public class DynamicAdapter extends HeaderFooterAdapter<DynamicEnjoy, RecyclerView.ViewHolder> {

    public DynamicAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = inflateView(R.layout.user_card_layout2, parent);
        return new UserCardHolder2(itemView);
    }

    /**
     * Passes parent so the layout params resolve, but with attachToRoot false, because
     * RecyclerView attaches the returned view itself.
     */
    public View inflateView(int layoutRes, ViewGroup parent) {
        return inflater.inflate(layoutRes, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, DynamicEnjoy enjoyUser, int layoutPosition) {
        UserCardHolder2 userHolder = (UserCardHolder2) holder;
        userHolder.bindUser(context, enjoyUser, layoutPosition);
        // The listener is set again on every bind, so a recycled holder carries the adapter's
        // current listener.
        userHolder.setOnItemClickListener(itemClickListener);
    }
}
