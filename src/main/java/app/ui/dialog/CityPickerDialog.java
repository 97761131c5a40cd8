/*
 * Shows a bottom sheet with two lists for picking one city under a province. onCreate finds the
 * lists, attaches one adapter to each, then loads the province list from a bundled JSON asset.
 * Provinces and their cities are sorted by Chinese collation before display. The dialog itself is
 * the click listener for both adapters and tells the lists apart by the id argument. checkedCity
 * and the CityItem/Province checked flags together hold the selection, and that selection carries
 * over while the user switches provinces.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import app.chat.adapter.CheckedCityAdapter;
import app.chat.adapter.ProvinceAdapter;
import app.demo.furthings.R;
import app.model.CityItem;
import app.model.Province;
import app.util.AssetUtil;
import app.util.DisplayUtils;
import app.util.JsonUtils;
import app.util.ToastUtils2;

import com.milavia.yehou.widget.LMRecyclerView;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CityPickerDialog extends BottomDialog implements AdapterView.OnItemClickListener {


    public LMRecyclerView provinceList;
    public LMRecyclerView cityList;
    public ProvinceAdapter provinceAdapter;
    public CheckedCityAdapter cityAdapter;
    public CityPickedListener listener;
    public boolean multiSelect;
    /**
     * The one city currently checked, kept across province switches. Because it is not cleared
     * when another province is shown, a checked city in one province blocks checking any other
     * city until it is unchecked again.
     */
    private CityItem checkedCity;

    public CityPickerDialog(Context context, boolean multiSelect) {
        super(context);
        this.multiSelect = multiSelect;
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams lp) {
        super.configureLayoutParams(lp);
        // The window height is 45% of the screen height, truncated to int; for example, a 2000 px
        // tall display gives 900 px.
        lp.height = (int) (DisplayUtils.getDisplayMetrics().heightPixels * 0.45);
    }

    public final void loadCities() {
        String filePath = "city.json";
        // Reads the asset text and parses it into Province objects, each carrying its own
        // city_list.
        List<Province> provinces = JsonUtils.fromJsonList(AssetUtil.readAsset(filePath), Province.class);
        sortProvinces(provinces);
        provinceAdapter.addAll(provinces);
        provinceAdapter.notifyDataSetChanged();

        // Only the first province's cities are shown at start. This needs at least one province,
        // since get(0) on an empty list throws IndexOutOfBoundsException.
        List<CityItem> cities = provinces.get(0).city_list;
        sortCities(cities);
        cityAdapter.addAll(cities);
        cityAdapter.notifyDataSetChanged();
    }

    public final void initViews() {
        provinceList = (LMRecyclerView) findViewById(R.id.province_list);
        cityList = (LMRecyclerView) findViewById(R.id.city_list);
        provinceAdapter = new ProvinceAdapter(getContext(), this);
        provinceAdapter.setHeaderVisible(false);
        provinceAdapter.setFooterVisible(false);
        provinceAdapter.setColor(R.color.theme);
        provinceList.setAdapter(provinceAdapter);
        cityAdapter = new CheckedCityAdapter(getContext(), this);
        cityAdapter.setHeaderVisible(false);
        cityAdapter.setFooterVisible(false);
        cityAdapter.setColor(R.color.theme);
        cityList.setAdapter(cityAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadCities();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapters report the owning list's view id through the id argument, which is narrowed
        // to int and matched against the two list ids.
        int pid = (int) id;
        if (pid == R.id.province_list) {
            provinceAdapter.setSelectedIndex(position);
            cityAdapter.clear();
            List<CityItem> cities = provinceAdapter.getItem(position).city_list;
            // Sorting is done in place on the province's own list. The CityItem objects, along
            // with their checked flags, are the same ones kept in the province data, so they
            // survive switching provinces.
            sortCities(cities);
            cityAdapter.addAll(cities);
            cityAdapter.notifyDataSetChanged();
        } else if (pid == R.id.city_list) {

            // In multi-select mode the tapped city is wrapped in a one-entry map keyed by its
            // city_code, handed to the listener, and the dialog is dismissed.
            if (multiSelect) {
                CityItem item = cityAdapter.getItem(position);
                HashMap<String, CityItem> cityMap = new HashMap<>();
                cityMap.put(item.city_code, item);
                Log.e("New","城市"+cityMap);
                if (listener != null) {
                    listener.onCityPicked(cityMap);
                }
                dismiss();
            }

            // Single-choice rule: a city that is not checked may only become checked when no city
            // in the current list is checked and no city elsewhere is held in checkedCity. Tapping
            // the already checked city always passes and unchecks it.
            if (!cityAdapter.getItem(position).checked && (cityAdapter.getCheckedCount() >= 1 || checkedCity != null)) {
                ToastUtils2.showToastResId(R.string.most_one_limit);
                return;
            }
            cityAdapter.getItem(position).checked = !cityAdapter.getItem(position).checked;
            // After the toggle, checkedCity points at the city if it is now checked, or becomes
            // null if it was just unchecked.
            checkedCity = cityAdapter.getItem(position).checked ? cityAdapter.getItem(position) : null;
            cityAdapter.notifyItemChanged(position);
            int selectedProvinceIndex = provinceAdapter.getSelectedIndex();
            // The selected province's checked flag mirrors the tapped city's new state, so the
            // province list can mark which province holds the chosen city.
            provinceAdapter.getItem(selectedProvinceIndex).checked = cityAdapter.getItem(position).checked;
            provinceAdapter.notifyDataSetChanged();
        }
    }

    public final void sortCities(List<CityItem> cities) {
        if (cities == null) {
            return;
        }
        if (cities.size() == 0) {
            return;
        }
        // A Collator for Locale.CHINA orders names by Chinese collation rules rather than by raw
        // char values. sortProvinces does the same for province_name. Null or empty lists are left
        // as they are.
        final Comparator comp = Collator.getInstance(Locale.CHINA);
        Collections.sort(cities, new Comparator<CityItem>() {
            @Override
            public int compare(CityItem obj1, CityItem obj2) {
                return comp.compare(obj1.city_name, obj2.city_name);
            }
        });
    }

    public void setListener(CityPickedListener listener) {
        this.listener = listener;
    }

    public final void sortProvinces(List<Province> provinces) {
        if (provinces == null) {
            return;
        }
        if (provinces.size() == 0) {
            return;
        }
        final Comparator comp = Collator.getInstance(Locale.CHINA);
        Collections.sort(provinces, new Comparator<Province>() {
            @Override
            public int compare(Province obj1, Province obj2) {
                return comp.compare(obj1.province_name, obj2.province_name);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_city_picker;
    }

    public interface CityPickedListener {
        void onCityPicked(HashMap<String, CityItem> cityMap);
    }
}
