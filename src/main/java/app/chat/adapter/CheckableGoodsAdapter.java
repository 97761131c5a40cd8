/*
 * Lists CheckableGoods rows as FilterGroupHolder views, marking one row as selected by position
 * and collecting checked items in a map as rows are bound. Selection changes go through
 * setSelectedPosition, which redraws the list, and callers read the map through its public field.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CheckableGoods;
import app.ui.holder.FilterGroupHolder;
import com.milavia.yehou.R;

import java.util.HashMap;

public class CheckableGoodsAdapter extends HeaderFooterAdapter<CheckableGoods, RecyclerView.ViewHolder> {
    /**
     * Starts at 0, so the first row shows as selected before any call to setSelectedPosition.
     */
    public int selectedPosition = 0;
    /**
     * Keyed by parent_code, so two checked items with the same code keep only the one bound last,
     * and items never bound are missing from the map.
     */
    public HashMap<Integer, CheckableGoods> checkedGoods = new HashMap<>();


    public CheckableGoodsAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int item) {
        View view = createItemView(R.layout.item_filter_group, parent);
        FilterGroupHolder holder = new FilterGroupHolder(view);
        return holder;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so that both the old and the new selected rows redraw.
        notifyDataSetChanged();
    }

    public View createItemView(int item, ViewGroup parent) {
        View view = inflater.inflate(item, parent, false);
        return view;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, CheckableGoods item, int i) {
        FilterGroupHolder holder2 = (FilterGroupHolder) holder;
        // track the checked items by their parent code
        if (item.checked) {
            this.checkedGoods.put(item.parent_code, item);
        } else {
            this.checkedGoods.remove(Integer.valueOf(item.parent_code));
        }
        holder2.bindItem(item, i==selectedPosition);
        holder2.setOnItemClickListener(itemClickListener);
    }

    @Override
    public int resolveViewType(int i) {
        return itemType;
    }


    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int item) {
        return null;
    }

}
