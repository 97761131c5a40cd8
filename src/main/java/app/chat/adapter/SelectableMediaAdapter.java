/*
 * Shows PayOrder entries as PayTypeHolder rows from item_pay_type, handing each holder the single
 * selected position, its own position and a list of selected positions so that the holder decides
 * how the row looks.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.bean.main.PayOrder;
import app.ui.holder.PayTypeHolder;
import com.milavia.yehou.R;

import java.util.ArrayList;
import java.util.List;

public class SelectableMediaAdapter extends HeaderFooterAdapter<PayOrder, RecyclerView.ViewHolder> {


    public SelectableMediaAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int item) {
        View view = createItemView(R.layout.item_pay_type, parent);
        return new PayTypeHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        // Rebinds every row so that both the old and the new selected rows redraw.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public View createItemView(int item, ViewGroup viewGroup) {
        return this.inflater.inflate(item, viewGroup, false);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, PayOrder item, int i) {
        PayTypeHolder holder2 = (PayTypeHolder) holder;
        // selectedPositions is passed as is, and this adapter never adds to it or clears it.
        holder2.bindItem(item, selectedPosition, i, selectedPositions);
        holder2.setOnItemClickListener(itemClickListener);
    }

    /**
     * Every position reports the base's itemType.
     */
    @Override
    public int resolveViewType(int i) {
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup viewGroup, int item) {
        return null;
    }

    /**
     * A value of -1 means no row is selected yet.
     */
    public int selectedPosition = -1;
    public List<Integer> selectedPositions = new ArrayList<>();

}
