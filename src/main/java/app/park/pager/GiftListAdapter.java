/*
 * Shows AlbumItem entries in a HeaderFooterAdapter as ImageItemHolder cells inflated from
 * item_dynamic_image. Every position reports the single itemType from the base class. Each bind
 * hands the context and item to the holder and attaches the base class's click listener.
 */
package app.park.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;

import app.chat.adapter.HeaderFooterAdapter;
import app.dynamic.viewmodel.AlbumItem;
import app.ui.holder.ImageItemHolder;

public class GiftListAdapter extends HeaderFooterAdapter<AlbumItem, RecyclerView.ViewHolder> {

    public GiftListAdapter(Context ctx, AdapterView.OnItemClickListener listener) {
        super(ctx, listener);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        // No header holder is built here; null is returned.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        final View itemView = inflateItem(R.layout.item_dynamic_image, parent);
        return new ImageItemHolder(itemView);
    }

    public View inflateItem(int res, ViewGroup parent) {
        // attachToRoot is false so the RecyclerView can attach the view itself.
        return inflater.inflate(res, parent, false);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, AlbumItem item, int position) {
        ImageItemHolder itemHolder = (ImageItemHolder) holder;
        itemHolder.bind(context, item);
        // The listener is set on every bind because holders are reused across items.
        itemHolder.setOnItemClickListener(itemClickListener);
    }
}
