/*
 * Shows DynamicInfo entries in a RecyclerView, each inflated from layout_item_star_list into a
 * DynamicViewHolder. The HeaderFooterAdapter base drives the calls: resolveViewType always gives
 * one type, createItemHolder builds the holder, and bindItem fills it. The DynamicInfo type field
 * selects which payload is passed to the holder.
 */
package app.dynamic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;

import app.chat.adapter.HeaderFooterAdapter;
import app.ui.holder.DynamicViewHolder;
import app.dynamic.data.DynamicInfo;

/**
 * description ：动态列表
 */
public class DynamicListAdapter2 extends HeaderFooterAdapter<DynamicInfo, RecyclerView.ViewHolder> {

    public DynamicListAdapter2(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        // The same inherited itemType for every position means one holder class serves all rows.
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int headerType) {
        return null;
    }

    public View inflateView(@LayoutRes int resource, ViewGroup parent) {
        return inflater.inflate(resource, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        View view = inflateView(R.layout.layout_item_star_list, parent);
        return new DynamicViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, DynamicInfo item, int position) {
        // The cast is safe because createItemHolder only creates DynamicViewHolder.
        DynamicViewHolder viewHolder = (DynamicViewHolder) holder;
        // Type 1 binds the getDynamic() payload and type 4 binds getDynamicVideo(). Any other type
        // makes no bind call, so only the click listener is set on the holder.
        if (item.type == 1) {
            viewHolder.bind(context, item.getDynamic());
        } else if (item.type == 4){
            viewHolder.bind(context, item.getDynamicVideo());
        }
        viewHolder.setItemClickListener(itemClickListener);
    }
}
