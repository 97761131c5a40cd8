/*
 * Displays AlbumItem entries as grid cells from item_profile_gallery_grid, handing each
 * MediaItemHolder the context, its album item and the shared click listener. Header, footer and
 * row counting come from the base adapter. Every data position resolves to itemType, so only one
 * cell layout is created here.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.viewmodel.AlbumItem;
import app.ui.holder.MediaItemHolder;

public class DetailAdapter extends HeaderFooterAdapter<AlbumItem, RecyclerView.ViewHolder> {
    public DetailAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    /**
     * Both casts hold for holders made by createItemHolder, which always returns a
     * MediaItemHolder.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, AlbumItem album, int position) {
        ((MediaItemHolder) holder).bind(context, album);
        ((MediaItemHolder) holder).setOnItemClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.item_profile_gallery_grid, parent);
        return new MediaItemHolder(view);
    }

    public View inflateView(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }
}
