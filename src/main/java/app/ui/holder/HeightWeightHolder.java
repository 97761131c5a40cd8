/*
 * Shows a height and weight summary in a single text row and reports taps on the row to the item
 * listener with id 0.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.model.FigureOption;
import app.util.ResourceUtil;

public class HeightWeightHolder extends BaseItemHolder implements View.OnClickListener {
    public TextView infoText;
    public AdapterView.OnItemClickListener itemClickListener35;
    public HeightWeightHolder(View itemView) {
        super(itemView);
        infoText = itemView.findViewById(R.id.height_weight_text);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener35 = listener;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener35 != null) {
            itemClickListener35.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    /**
     * Starts from the unfilled hint and replaces it only with positive values. Height 170 with
     * weight 60 gives "170cm 60KG", height alone gives "170cm" and weight alone gives "60KG". Zero
     * or negative values for both keep the hint.
     */
    public void bind(FigureOption item) {
        String info = ResourceUtil.getString(R.string.hint_unfill);
        if (item.height > 0 && item.weight > 0) {
            info = item.height + "cm";
            info += " " + item.weight + "KG";
        } else if (item.height > 0) {
            info = item.height + "cm";
        } else if (item.weight > 0) {
            info = item.weight + "KG";
        }
        infoText.setText(info);
    }
}
