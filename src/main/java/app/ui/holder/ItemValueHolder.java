/*
 * Binds a single text value from an ItemContainer.ItemEntry into a row and forwards row taps to an
 * AdapterView-style listener with the adapter position and id 0.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.model.ItemContainer;

public class ItemValueHolder extends BaseItemHolder implements View.OnClickListener {
    public TextView valueText;
    public AdapterView.OnItemClickListener itemClickListener;

    public ItemValueHolder(View itemView) {
        super(itemView);
        valueText = itemView.findViewById(R.id.text_value);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until setOnItemClickListener has been called. The parent argument is
        // always null.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    public void bindItem(ItemContainer.ItemEntry itemEntry) {
        valueText.setText(itemEntry.getItemValue());
    }
}
