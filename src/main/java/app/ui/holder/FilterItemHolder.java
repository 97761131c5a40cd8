/*
 * Shows one child entry in a filter list: its name, coloured green when checked and in the main
 * text colour otherwise. Row taps reach the listener with R.id.filter_sub_item as the id, so a
 * listener shared with parent rows can tell the two row kinds apart.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.model.FilterItem;
import app.util.ResourceUtil;

/**
 * 筛选子级
 *
 */
public class FilterItemHolder extends BaseItemHolder implements View.OnClickListener {
    public TextView nameText;
    public AdapterView.OnItemClickListener itemClickListener;

    public FilterItemHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.sub_item_name_text);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), R.id.filter_sub_item);
        }
    }

    public void bindItem(FilterItem filterItem) {
        nameText.setText(filterItem.sub_name);
        // The colour is set on every bind in both cases, so a recycled row never keeps the
        // previous item's highlight.
        nameText.setTextColor(filterItem.checked ? ResourceUtil.getColor(R.color.filter_item_text_green) : ResourceUtil.getColor(R.color.main_text_color));
    }
}
