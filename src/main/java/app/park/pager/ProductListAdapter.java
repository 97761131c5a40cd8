/*
 * Plugs DynamicEnjoy data into the HeaderFooterAdapter base, which calls createItemHolder and
 * bindItem. Binding hands the context and item to the NearbyUserHolder and attaches the base
 * class's click listener.
 */
package app.park.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;

import app.chat.adapter.HeaderFooterAdapter;
import app.dynamic.data.DynamicEnjoy;
import app.ui.holder.NearbyUserHolder;

/**
 * Lists DynamicEnjoy entries as NearbyUserHolder cells from item_product_big, all of one view type.
 */
public class ProductListAdapter extends HeaderFooterAdapter<DynamicEnjoy, RecyclerView.ViewHolder> {

    public ProductListAdapter(Context ctx, AdapterView.OnItemClickListener listener) {
        super(ctx, listener);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        // No header holder is built here; null is returned.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        final View itemView = inflateView(R.layout.item_product_big, parent);
        return new NearbyUserHolder(itemView);
    }

    public View inflateView(int res, ViewGroup parent) {
        // attachToRoot is false so the RecyclerView attaches the inflated view itself.
        return inflater.inflate(res, parent, false);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, DynamicEnjoy item, int position) {
        NearbyUserHolder contentHolder = (NearbyUserHolder) holder;
        contentHolder.bind(context, item);
        // Set on each bind since a recycled holder may have shown another item.
        contentHolder.setOnItemClickListener(itemClickListener);
    }
}
