/*
 * Shows one tag label whose background and text colour follow the item's checked flag, and reports
 * row taps to the adapter's item listener.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.model.OrderItem;
import app.util.ResourceUtil;
import com.milavia.yehou.R;

public class TagViewHolder extends BaseItemHolder implements View.OnClickListener {

    public TextView labelText;

    public AdapterView.OnItemClickListener itemClickListener;

    public TagViewHolder(View itemView) {
        super(itemView);
        labelText = itemView.findViewById(R.id.text_label);
        itemView.setOnClickListener(this);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Passes R.id.text_tag as the id argument with the current adapter position, so the
            // listener can recognise a tag tap.
            itemClickListener.onItemClick(null, v, getAdapterPosition(), R.id.text_tag);
        }
    }

    public void bind(OrderItem item) {
        // Checked items get the enabled background and white text; unchecked ones get the disabled
        // background and the main text colour.
        labelText.setBackgroundResource(item.checked ? R.drawable.tag_item_bg_enabled : R.drawable.tag_item_bg_disabled);
        labelText.setTextColor(item.checked ? ResourceUtil.getColor(com.hyphenate.easecallkit.R.color.white) : ResourceUtil.getColor(R.color.main_text));
        labelText.setText(item.type);
    }
}
