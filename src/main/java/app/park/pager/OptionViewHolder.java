/*
 * Row holder for one text option: it forwards taps on the whole row to an item click listener and
 * paints the label as selected or unselected against a position supplied by its adapter.
 */
package app.park.pager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.ui.holder.BaseItemHolder;
import app.util.ResourceUtil;

public class OptionViewHolder extends BaseItemHolder implements View.OnClickListener {

    public TextView labelText;
    public AdapterView.OnItemClickListener itemClickListener;

    public OptionViewHolder(View itemView) {
        super(itemView);
        this.labelText = itemView.findViewById(R.id.txt_option_label);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (this.itemClickListener != null) {
            // Reports the tap with a null parent, the row's adapter position and id 0.
            this.itemClickListener.onItemClick(null, v, this.getAdapterPosition(), 0);
        }
    }

    public void bindLabel(String label, int selectedPosition) {
        // A null label leaves the row as it was last bound, including its background and text
        // color.
        if (label != null) {
            this.labelText.setText(label);
            // The >= 0 check matters because getAdapterPosition returns -1 for a row that is not
            // bound, which would otherwise match a selectedPosition of -1 and highlight that row.
            boolean isSelected = selectedPosition >= 0 && getAdapterPosition() == selectedPosition;
            this.labelText.setBackgroundResource(isSelected ? R.drawable.shape_circle_blue_bg : R.drawable.shape_circle_blue_frame_bg);
            this.labelText.setTextColor(ResourceUtil.getColor(isSelected ? R.color.white : R.color.theme_text_gray4));
        }
    }
}
