/*
 * Shows one parent entry in a filter list and reports taps to the listener with
 * R.id.filter_parent_item as the id argument, so one shared listener can tell parent taps from
 * child taps. Its look depends on two flags: whether this row is the selected parent, and whether
 * the goods entry itself is checked.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.model.CheckableGoods;
import app.util.ResourceUtil;

/**
 *  筛选父级
 *
 */
public class FilterGroupHolder extends BaseItemHolder implements View.OnClickListener {

    public TextView nameText;
    public AdapterView.OnItemClickListener itemClickListener;

    public FilterGroupHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.item_name_text);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), R.id.filter_parent_item);
        }
    }

    public void bindItem(CheckableGoods goods, boolean checked) {
        // A selected row gets a filled background and white text. Otherwise the background is
        // transparent, and goods.checked alone decides whether the text takes the highlight colour
        // or the normal parent text colour. Both branches set both properties, so a recycled row
        // is fully reset.
        nameText.setBackgroundResource(checked ? R.color.filter_parent_bg : com.hyphenate.easecallkit.R.color.transparent);
        if(checked){
            nameText.setTextColor(ResourceUtil.getColor(com.hyphenate.easecallkit.R.color.white));
        }else{
            nameText.setTextColor(ResourceUtil.getColor(goods.checked ? R.color.filter_parent_bg : R.color.filter_parent_text_color));
        }
        nameText.setText(goods.parent_name);
    }
}
