/*
 * Shows LocalMedia thumbnails from a media picker library as MediaHolder rows built from
 * item_media_thumb, binding each with the adapter's context and passing on the shared click
 * listener.
 */
package app.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;

import app.ui.holder.MediaHolder;
import com.milavia.yehou.R;

public class MediaAdapter extends HeaderFooterAdapter<LocalMedia, RecyclerView.ViewHolder> {



    public MediaAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    /**
     * Every row gets the thumbnail layout, whatever view type is requested.
     */
    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int item) {
        View view = createItemView(R.layout.item_media_thumb, parent);
        return new MediaHolder(view);
    }

    public View createItemView(int item, ViewGroup viewGroup) {
        // A false attachToRoot leaves attaching the row to RecyclerView.
        return this.inflater.inflate(item, viewGroup, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, LocalMedia item, int i) {
        // TextUtils.isEmpty treats both a null and an empty path as empty, so either case reaches
        // setSelectedIndex with this position.
        if (TextUtils.isEmpty(item.getPath())) {
            setSelectedIndex(i);
        }
        // The cast holds only while createItemHolder builds nothing but MediaHolder.
        MediaHolder holder2 = (MediaHolder) holder;
        holder2.bindItem(context, item);
        holder2.setOnItemClickListener(itemClickListener);
    }

    /**
     * Every position reports the base's itemType.
     */
    @Override
    public int resolveViewType(int i) {
        return itemType;
    }

    /**
     * No header holder comes from this adapter.
     */
    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int item) {
        return null;
    }

    public void setMultiSelect(boolean multiSelect) {

    }

    public void setSelectedIndex(int index) {

    }
}
