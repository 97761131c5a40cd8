/*
 * Lists WalletGoldItem rows in WithdrawItemHolder views from item_withdraw_layout. Each bind
 * passes the item, selectedPosition and the style fixed at construction. setSelectedPosition
 * changes the selection and refreshes all rows.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.bean.main.WalletGoldItem;
import app.ui.holder.WithdrawItemHolder;

public class RewardListAdapter extends HeaderFooterAdapter<WalletGoldItem, RecyclerView.ViewHolder> {

    /**
     * Starts at -1, below any row index.
     */
    public int selectedPosition = -1;

    /**
     * Set once in the constructor and passed unchanged to every holder.
     */
    public int style;

    public RewardListAdapter(Context context, int style, AdapterView.OnItemClickListener listener) {
        super(context, listener);
        this.style = style;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new WithdrawItemHolder(inflateItemView(R.layout.item_withdraw_layout, parent));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, so both the previously and newly selected rows redraw; moving from 1
        // to 3 refreshes both.
        notifyDataSetChanged();
    }

    public View inflateItemView(int resId, ViewGroup parent) {
        return inflater.inflate(resId, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, WalletGoldItem data, int position) {
        WithdrawItemHolder viewHolder = (WithdrawItemHolder) holder;
        viewHolder.bind(data, selectedPosition, style);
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
}
