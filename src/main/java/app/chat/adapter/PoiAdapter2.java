/*
 * Lists PoiItem results in PoiItemHolder views from item_poi_layout. Every bind passes the holder
 * the item together with two adapter-wide values, selectedPosition and filterText.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;

import app.ui.holder.PoiItemHolder;

public class PoiAdapter2 extends HeaderFooterAdapter<PoiItem, RecyclerView.ViewHolder> {

    /**
     * Shared by all rows. setFilterText does not notify, so new text appears only as rows are
     * rebound.
     */
    public String filterText;

    /**
     * Starts at -1, below every row index. The field is public, and nothing here triggers a
     * refresh when it changes.
     */
    public int selectedPosition = -1;

    public PoiAdapter2(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new PoiItemHolder(inflateItemView(R.layout.item_poi_layout, parent));
    }

    public View inflateItemView(int resId, ViewGroup parent) {
        // Inflated unattached because RecyclerView adds the row view itself.
        return inflater.inflate(resId, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, PoiItem data, int position) {
        PoiItemHolder viewHolder = (PoiItemHolder) holder;
        viewHolder.bind(data, selectedPosition, filterText);
        viewHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }
}
