/*
 * Holds one row of a city list. bind writes the city name and picks its colour from the checked
 * flag, and a tap anywhere on the row goes to the listener set through setOnItemClickListener.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.model.CityItem;
import app.util.ResourceUtil;

public class CityViewHolder extends BaseViewHolder implements View.OnClickListener {
    public TextView                     cityView;
    public AdapterView.OnItemClickListener itemClickListener;

    public CityViewHolder(View itemView) {
        super(itemView);
        cityView = itemView.findViewById(R.id.tv_city);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener != null){
            // The id argument is the city list's view id, which the picker compares against.
            itemClickListener.onItemClick(null,v, getAdapterPosition(), R.id.city_list);
        }
    }

    public void bind(CityItem cityItem){
        cityView.setText(cityItem.city_name);
        // Checked cities use textcolor_unred and all others textcolor_gray. Both branches set a
        // colour, so a recycled row never keeps the previous city's colour.
        cityView.setTextColor(cityItem.checked ? ResourceUtil.getColor(R.color.textcolor_unred) : ResourceUtil.getColor(R.color.textcolor_gray));

    }
}
