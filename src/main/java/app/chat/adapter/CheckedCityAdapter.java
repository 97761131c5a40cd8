/*
 * Lists CityItem rows through CityViewHolder and, as rows bind, keeps a map keyed by city_code of
 * the cities whose checked flag is set. Callers read that map or its size to learn the current
 * selection. The base class handles row types, counting and the footer.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.CityViewHolder;
import app.model.CityItem;

import java.util.HashMap;

public class CheckedCityAdapter extends HeaderFooterAdapter<CityItem, RecyclerView.ViewHolder> {

    /**
     * Changed only inside bindItem, so a city is in the map only after its row has been bound
     * while checked, and a later bind with checked false removes it. Two cities sharing a
     * city_code share one entry.
     */
    public HashMap<String, CityItem> checkedCities = new HashMap<>();

    public CheckedCityAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int resolveViewType(int position) {
        return itemType;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, CityItem city, int position) {
        CityViewHolder cityViewHolder = (CityViewHolder) holder;
        if (city.checked) {
            checkedCities.put(city.city_code, city);
        } else {
            checkedCities.remove(city.city_code);
        }
        cityViewHolder.bind(city);
        cityViewHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }


    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.item_city_list, parent);
        return new CityViewHolder(view);
    }

    /**
     * Returns the live map itself, so anything a caller changes in it also changes
     * getCheckedCount.
     */
    public HashMap<String, CityItem> getCheckedCities() {
        return checkedCities;
    }

    public int getCheckedCount() {
        return checkedCities.size();
    }

    public View inflateView(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }


}
