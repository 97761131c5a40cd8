/*
 * Shows one map point-of-interest search result in a list row, with a checkbox for the chosen
 * entry. bind ticks the box by comparing the row's adapter position with the chosen position and
 * builds the location line from the PoiItem's province, city, district and snippet. A tap forwards
 * the row position to the listener with id 0.
 */
package app.ui.holder;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.milavia.yehou.R;

public class PoiViewHolder extends BaseViewHolder implements View.OnClickListener {
    public TextView titleView;
    public TextView cityView;
    public CheckBox checkBox;

    public AdapterView.OnItemClickListener listener;

    public PoiViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        cityView = itemView.findViewById(R.id.tv_city);
        checkBox = itemView.findViewById(R.id.cb_poi);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    public void bind(PoiItem poiItem, int position, int lastCheckPosition) {
        // Both branches set the checkbox explicitly, so a recycled row never keeps the previous
        // item's check state.
        if (getAdapterPosition() == position) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        titleView.setText(poiItem.getTitle());
        Log.e("New", "getTitle" + poiItem.getTitle());

        Log.e("New", "getCityName" + poiItem.getCityName());
        // An entry titled 不显示位置 gets no second line. When the title equals the city name, only
        // province and city are shown; otherwise district and snippet are appended.
        if (poiItem.getTitle().equals("不显示位置")) {
            cityView.setVisibility(View.GONE);
        } else if (poiItem.getTitle().equals(poiItem.getCityName())) {
            cityView.setVisibility(View.VISIBLE);
            cityView.setText(poiItem.getProvinceName() + poiItem.getCityName());
        } else {
            cityView.setVisibility(View.VISIBLE);
            cityView.setText(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
        }

    }
}
