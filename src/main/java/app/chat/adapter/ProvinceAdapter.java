/*
 * Shows Province rows as ProvinceViewHolder views, marking one as selected by index and keeping a
 * map of checked provinces for callers to read. Every bind rescans the base's full items list to
 * refresh the map, then draws the row with its selected flag, and setSelectedIndex redraws all
 * rows.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Province;
import app.ui.holder.ProvinceViewHolder;
import com.milavia.yehou.R;

import java.util.HashMap;

public class ProvinceAdapter extends HeaderFooterAdapter<Province, RecyclerView.ViewHolder> {
    /**
     * Starts at 0, so the first row is selected until setSelectedIndex is called.
     */
    public int selectedIndex = 0;
    /**
     * Keyed by province_code, so a second checked province with the same code replaces the first.
     */
    public HashMap<String, Province> checkedProvinces = new HashMap<>();


    public ProvinceAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int item) {
        View view = createItemView(R.layout.item_province, parent);
        ProvinceViewHolder holder = new ProvinceViewHolder(view);
        return holder;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public View createItemView(int item, ViewGroup parent) {
        View view = inflater.inflate(item, parent, false);
        return view;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Province item, int i) {
        ProvinceViewHolder holder2 = (ProvinceViewHolder) holder;
        // track the checked provinces by their code, over every row, so provinces never scrolled
        // into view are in the map too
        for (Province province : items) {
            // This check runs for every province on every row bind, so binding 10 rows over 34
            // provinces makes 340 checks. The map reflects the checked flags as they stood at the
            // most recent bind.
            if (province.checked) {
                this.checkedProvinces.put(province.province_code, province);
            } else {
                this.checkedProvinces.remove(province.province_code);
            }
        }
        holder2.bind(item, i==selectedIndex);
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
