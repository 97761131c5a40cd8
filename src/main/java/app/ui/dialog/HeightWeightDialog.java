/*
 * Fills the list once in onCreate, one FigureOption per row. Each tap becomes a single listener
 * call, for height or weight depending on the mode fixed in the constructor.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.HeightWeightAdapter;
import app.model.FigureOption;
import app.util.DisplayUtils;

/**
 * Bottom list of heights (140-200 cm) or weights (35-100 kg), headed by an "unlimited" row that
 * reports 0. A tap reports the value and closes the dialog.
 */
public class HeightWeightDialog extends BottomDialog implements AdapterView.OnItemClickListener {
    /**
     * Fixed for the dialog's life; it picks the title, the range, which field each option fills
     * and which listener method is called.
     */
    public boolean pickHeight;
    public HeightWeightAdapter adapter;
    public OnHeightWeightListener listener;

    public HeightWeightDialog(Context context, boolean pickHeight) {
        super(context);
        this.pickHeight = pickHeight;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_height_weight;
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams params) {
        super.configureLayoutParams(params);
        // 45% of the screen height; for example, 2400 pixels gives 1080, and the list scrolls
        // inside it.
        params.height = (int) (DisplayUtils.getDisplayMetrics().heightPixels * 0.45);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(pickHeight ? "选择身高" : "选择体重");
        LMRecyclerView list = findViewById(R.id.list_values);
        adapter = new HeightWeightAdapter(getContext(), this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        // The first row is a FigureOption with nothing set; it is the unlimited row.
        adapter.addItem(new FigureOption());
        // Bounds are inclusive: heights give 61 rows and weights 66, each plus the unlimited row.
        int min = pickHeight ? 140 : 35, max = pickHeight ? 200 : 100;
        for (int value = min; value <= max; value++) {
            FigureOption option = new FigureOption();
            // Only the field for the current mode is set on each option; the other stays as
            // constructed.
            if (pickHeight) {
                option.height = value;
            } else {
                option.weight = value;
            }
            adapter.addItem(option);
        }
        list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order rows were added, so 0 is the unlimited row and 1 is 140 cm or
        // 35 kg.
        FigureOption option = adapter.getItem(position);
        if (listener != null) {
            if (pickHeight) {
                listener.onHeightSelected(option.height);
            } else {
                listener.onWeightSelected(option.weight);
            }
        }
        // Closes after any tap, even with no listener set.
        dismiss();
    }

    public void setOnHeightWeightListener(OnHeightWeightListener listener) {
        this.listener = listener;
    }

    public interface OnHeightWeightListener {
        void onHeightSelected(int height);

        void onWeightSelected(int weight);
    }
}
