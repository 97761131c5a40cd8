/*
 * Bottom dialog that lists one option group from an ItemContainer and reports the tapped value.
 * pickType chooses the group and title: 1 uses feelList, 4 uses salaryList, and any other value
 * leaves the list empty with the layout's own title. onCreate binds the views before
 * refreshOptions fills the adapter. A tap sends the item's value and pickType to the listener, if
 * one is set, and then closes the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.ListItemAdapter;
import app.model.ItemContainer;
import app.util.DisplayUtils;

public class OptionPickerDialog extends BottomDialog implements AdapterView.OnItemClickListener {

    private OnPickListener listener;
    private ItemContainer options;
    private int pickType;
    private LMRecyclerView listView;
    private TextView titleView;
    private ListItemAdapter optionAdapter;

    public OptionPickerDialog(Context context, ItemContainer model, int type) {
        super(context);
        options = model;
        pickType = type;
    }

    /**
     * Height is 45% of the screen height, truncated to an int; for example, 2000 px gives 900 px.
     * The width comes from BottomDialog.
     */
    @Override
    public void configureLayoutParams(WindowManager.LayoutParams layoutParams) {
        super.configureLayoutParams(layoutParams);
        DisplayMetrics dm = DisplayUtils.getDisplayMetrics();
        layoutParams.height = (int) (dm.heightPixels * 0.45);
    }

    /**
     * Clears the adapter first so that a repeated call does not add the entries twice.
     */
    private void refreshOptions() {
        optionAdapter.clear();
        optionAdapter.notifyDataSetChanged();
        if (pickType == 1) {
            titleView.setText("选择感情");
            optionAdapter.addAll(options.feelList);
        } else if (pickType == 4) {
            titleView.setText("选择收入");
            optionAdapter.addAll(options.salaryList);
        }
        optionAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        listView = (LMRecyclerView) findViewById(R.id.contentListView);
        titleView = findViewById(R.id.tv_title);

        optionAdapter = new ListItemAdapter(getContext(), this);
        optionAdapter.setHeaderVisible(false);
        optionAdapter.setFooterVisible(false);
        optionAdapter.setColor(R.color.textColor33);
        listView.setAdapter(optionAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        refreshOptions();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_popup;
    }

    /**
     * position indexes the adapter directly. The dialog is dismissed even when no listener is set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onPick(optionAdapter.getItem(position).getItemValue(), pickType);
        }
        dismiss();
    }

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    public interface OnPickListener {
        void onPick(String value, int type);
    }

}
