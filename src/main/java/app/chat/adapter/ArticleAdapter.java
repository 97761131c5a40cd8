/*
 * Binds AlbumItem rows for a RecyclerView on top of HeaderFooterAdapter, inflating one fixed
 * layout into a MediaViewHolder for each row and passing the shared click listener to each holder.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.viewmodel.AlbumItem;
import app.mydynamic.adapter.MediaViewHolder;
import com.milavia.yehou.R;

public class ArticleAdapter extends HeaderFooterAdapter<AlbumItem, RecyclerView.ViewHolder> {

    public ArticleAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    /**
     * The view-type argument goes unread, so every row gets item_album_media.
     */
    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int item) {
        View view = createItemView(R.layout.item_album_media, parent);
        MediaViewHolder holder = new MediaViewHolder(view);
        return holder;
    }

    public View createItemView(int item, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = inflater.inflate(item, parent, false);
        return view;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, AlbumItem item, int i) {
        MediaViewHolder holder2 = (MediaViewHolder) holder;
        holder2.bind(context, item);
        holder2.setOnItemClickListener(itemClickListener);
    }

    /**
     * Every position reports the base's itemType, so all rows share one recycle pool.
     */
    @Override
    public int resolveViewType(int i) {
        return itemType;
    }


    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int item) {
        return null;
    }
}
