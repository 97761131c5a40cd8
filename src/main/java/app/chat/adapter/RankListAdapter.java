/*
 * Lists WalletGoldItem rows in CoinBalanceHolder views from item_charge_layout. Each row is bound
 * with its item and the current selectedPosition. setSelectedPosition changes the selection by
 * storing the index and rebinding every row.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.bean.main.WalletGoldItem;
import app.ui.holder.CoinBalanceHolder;

public class RankListAdapter extends HeaderFooterAdapter<WalletGoldItem, RecyclerView.ViewHolder> {

    /**
     * Starts at -1, below any row index.
     */
    public int selectedPosition = -1;

    public RankListAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new CoinBalanceHolder(inflateItemView(R.layout.item_charge_layout, parent));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh ensures the old and new selected rows both redraw; for example, moving
        // from 0 to 2 rebinds both.
        notifyDataSetChanged();
    }

    public View inflateItemView(int resId, ViewGroup parent) {
        return inflater.inflate(resId, parent, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, WalletGoldItem data, int position) {
        // The cast holds because createItemHolder builds only CoinBalanceHolder.
        CoinBalanceHolder viewHolder = (CoinBalanceHolder) holder;
        viewHolder.bind(data, selectedPosition);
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
