/*
 * Shows a bottom dialog with two lists for picking a place. The left list shows category entries
 * first, then provinces from RegionTable. Tapping a category reports its id and name through
 * PickerListener and closes the dialog. Tapping a province loads its cities into the right list,
 * and tapping a city reports the city's id, code and name, then closes. If the session holds a
 * saved location, its address is shown above the lists and tapping it reports that address through
 * AddressListener.
 */
package app.appraise.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.milavia.yehou.R;

import app.model.LocationInfo;
import app.config.UserSession;
import app.ui.dialog.BottomDialog;
import app.util.DisplayUtils;
import app.util.RegionTable;

import java.util.ArrayList;

/**
 * 城市/地址选择弹窗
 */
public class AddressPickerDialog extends BottomDialog implements AdapterView.OnItemClickListener {
    public View contentView;
    public ListView categoryList;
    public ListView detailList;
    public TextView categoryTab;
    public TextView detailTab;
    public TextView addressView;
    public CategoryAdapter categoryAdapter;
    public DetailAdapter detailAdapter;
    /**
     * Entries shown ahead of the provinces in the left list; each pair holds the id and name
     * passed to onItemPicked. onCreate creates it empty.
     */
    public ArrayList<Pair<Integer, String>> categories;
    /**
     * Provinces keyed by int; both lists read it with SparseArray.get(key), so a row offset is
     * used directly as a key.
     */
    public SparseArray<RegionTable.Province> regions;
    public PickerListener pickerListener;
    public AddressListener addressListener;
    public Context context2;

    public AddressPickerDialog(Context context, boolean isTranslucentStatus) {
        super(context);
        context2 = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both collections must exist before initViews, which hands categories to the adapter and
        // reads the cities of province key 0.
        categories = new ArrayList<>();
        regions = RegionTable.getProvinces();
        initViews();
        initData();
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams lp) {
        super.configureLayoutParams(lp);
        // Sets the height to 60% of the display height, truncated to int; on a 2400-pixel-high
        // display that is 1440 pixels.
        lp.height = (int) (DisplayUtils.getDisplayMetrics().heightPixels * 0.6);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_address_picker;
    }

    public final void initData() {
    }

    public final void initViews() {
        contentView = LayoutInflater.from(context2).inflate(R.layout.dialog_address_picker, null);
        setContentView(contentView);
        // The saved address comes from the session settings; when they are null, the address view
        // keeps its layout text and gets no click handler.
        LocationInfo location = UserSession.getInstance().getSettings();
        categoryList = contentView.findViewById(R.id.category_list);
        detailList = contentView.findViewById(R.id.detail_list);
        categoryTab = contentView.findViewById(R.id.category_tab);
        detailTab = contentView.findViewById(R.id.detail_tab);
        addressView = contentView.findViewById(R.id.address_view);

        categoryAdapter = new CategoryAdapter(context2, categories);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener(categoryClickListener);
        detailList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        categoryList.setVerticalScrollBarEnabled(false);

        detailAdapter = new DetailAdapter(context2);
        detailList.setAdapter(detailAdapter);
        detailList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        detailList.setOnItemClickListener(detailClickListener);
        detailList.setVerticalScrollBarEnabled(false);

        if (location != null) {
            addressView.setText(location.getAddress());
            addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked at click time, so setAddressListener can be called
                    // after the dialog is built.
                    if (addressListener != null) {
                        addressListener.onAddressSelected(location.getAddress());
                    }
                }
            });
        }

        // Highlights left row 0 and fills the right list with the cities of province key 0, so
        // neither list opens blank; with no categories, row 0 is that same province.
        categoryAdapter.setSelectedPosition(0);
        categoryAdapter.notifyDataSetChanged();

        SparseArray<RegionTable.City> cities = regions.get(0).getCities();
        detailAdapter.setItems(cities);
        detailAdapter.notifyDataSetChanged();
    }


    /**
     * Rows below categories.size() are categories and close the dialog; later rows are provinces
     * offset by the category count. Example: with 2 categories, row 4 loads the cities of province
     * key 2 and leaves the dialog open.
     */
    public AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            categoryAdapter.setSelectedPosition(position);
            if (position < categories.size()) {
                if (pickerListener != null)
                    pickerListener.onItemPicked(categories.get(position).first, categories.get(position).second);
                dismiss();
            } else {
                int i = position - categories.size();
                SparseArray<RegionTable.City> cities = regions.get(i).getCities();
                detailAdapter.setItems(cities);
                // setItems does not redraw, so this notify is what makes the new cities appear.
                detailAdapter.notifyDataSetChanged();
            }
        }
    };

    public AdapterView.OnItemClickListener detailClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            detailList.setSelection(position);
            if (pickerListener != null) {
                // Looks the city up by a key equal to the row position, the same way
                // DetailAdapter.getView does, so the reported city matches the row shown.
                RegionTable.City city = detailAdapter.getItems().get(position);
                pickerListener.onPicked(city.getId(), city.getCode(), city.getName());
            }
            // Closes even when no pickerListener is set.
            dismiss();
        }
    };

    /**
     * Neither list is registered with this method; they use categoryClickListener and
     * detailClickListener instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void setPickerListener(PickerListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    public void setAddressListener(AddressListener addressListener) {
        this.addressListener = addressListener;
    }

    public interface PickerListener {
        void onItemPicked(int categoryId, String categoryName);

        void onPicked(int id, int code, String detailName);
    }

    public interface AddressListener {
        void onAddressSelected(String address);
    }

    /**
     * Adapter for the left list. Being an inner class, it reads the dialog's regions directly and
     * keeps its own reference to the categories list.
     */
    public class CategoryAdapter extends BaseAdapter {
        public Context context;
        public ArrayList<Pair<Integer, String>> categories;
        public int selectedPosition;

        public CategoryAdapter(Context context, ArrayList<Pair<Integer, String>> categories) {
            this.context = context;
            this.categories = categories;
            // -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
            selectedPosition = -1;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Categories come first, then one row per province. Example: 2 categories and 3
            // provinces give 5 rows.
            return regions.size() + categories.size();
        }

        @Override
        public Object getItem(int position) {
            if (position < categories.size()) return categories.get(position);
            return regions.get(position - categories.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old colours, so both branches below reset the background
            // and text colour.
            TextView view = convertView == null ? (TextView) LayoutInflater.from(context).inflate(R.layout.item_address_list, null) : (TextView) convertView;
            if (position < categories.size()) {
                view.setText(categories.get(position).second);
            } else {
                view.setText(regions.get(position - categories.size()).getName());
            }
            if (position == selectedPosition) {
                view.setBackgroundResource(R.color.color_f5);
                view.setTextColor(Color.WHITE);
            } else {
                view.setBackgroundResource(R.color.color_white);
                view.setTextColor(Color.BLACK);
            }
            return view;
        }
    }

    /**
     * Adapter for the right list, showing one province's cities. Until setItems is called it
     * reports zero rows. setItems does not notify, so callers must follow it with
     * notifyDataSetChanged.
     */
    public class DetailAdapter extends BaseAdapter {
        public Context context;
        public SparseArray<RegionTable.City> items;

        public DetailAdapter(Context context) {
            this.context = context;
        }

        public void setItems(SparseArray<RegionTable.City> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView == null ? (TextView) LayoutInflater.from(context).inflate(R.layout.item_address_list, null) : (TextView) convertView;
            // Rows are read by a key equal to the position, so city keys are expected to run from
            // 0 to size minus 1.
            if (items != null)
                view.setText(items.get(position).getName());
            return view;
        }

        public SparseArray<RegionTable.City> getItems() {
            return items;
        }
    }
}
