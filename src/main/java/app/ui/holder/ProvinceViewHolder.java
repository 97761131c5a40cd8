/*
 * Shows one province name in a selectable list row and reports taps with the row position and a
 * fixed id value.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.model.Province;
import app.util.ResourceUtil;

public class ProvinceViewHolder extends BaseViewHolder implements View.OnClickListener {
    public TextView provinceView;
    public AdapterView.OnItemClickListener listener;

    public ProvinceViewHolder(View view) {
        super(view);
        this.provinceView = view.findViewById(com.milavia.yehou.R.id.tv_province);
        view.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The parent argument is null, so listeners tell rows apart only by the position
            // argument.
            listener.onItemClick(null, v, getAdapterPosition(), 2131297614L);
        }
    }

    public void bind(Province province, boolean isSelected) {
        // There are three looks: a selected row gets the checked background with white text, and
        // an unselected row is transparent with checked-color text when province.checked is set
        // and normal-color text otherwise.
        provinceView.setBackgroundResource(isSelected ? R.color.color_option_checked : R.color.transparent);

        if (isSelected) {
            provinceView.setTextColor(ResourceUtil.getColor(R.color.white));
        } else {
            provinceView.setTextColor(ResourceUtil.getColor(province.checked ? R.color.color_option_checked : R.color.color_option_normal));
        }
        provinceView.setText(province.province_name);
    }
}
