/*
 * Two-level bottom picker for occupations. loadOccupations parses occupation.json from assets into
 * CheckableGoods entries for the left list and fills the right list with the first entry's
 * sub_list. Tapping a left entry marks it selected and swaps in its sub_list. Tapping a right
 * entry selects it, copies its checked flag onto the current left entry and, when a listener is
 * set, reports it and dismisses. Both adapters send their clicks to this dialog's onItemClick.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.CheckableGoodsAdapter;
import app.chat.adapter.SingleChoiceAdapter;
import app.model.CheckableGoods;
import app.model.FilterItem;
import app.util.AssetUtil;
import app.util.DisplayUtils;
import app.util.JsonUtils;
import com.milavia.yehou.R;

import java.util.List;

public class OccupationDialog extends BottomDialog implements AdapterView.OnItemClickListener {
    public LMRecyclerView occupationList, subList;
    public CheckableGoodsAdapter occupationAdapter;
    public SingleChoiceAdapter subAdapter;

    public OnOccupationPickedListener listener;

    public OccupationDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_occupation;
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams params) {
        super.configureLayoutParams(params);
        params.height = (int) (DisplayUtils.getDisplayMetrics().heightPixels*0.45);
    }

    public final void loadOccupations() {
        // Both adapters must exist before this runs, and onCreate calls initViews first to make
        // sure of that.
        String raw = AssetUtil.readAsset("occupation.json");
        List<CheckableGoods> goodsList = JsonUtils.fromJsonList(raw, CheckableGoods.class);
        occupationAdapter.addAll(goodsList);
        occupationAdapter.notifyDataSetChanged();

        // Precondition: the parsed list needs at least one entry, because its first entry fills
        // the right list at start.
        CheckableGoods first = goodsList.get(0);
        subAdapter.addAll(first.sub_list);
        subAdapter.notifyDataSetChanged();
    }

    public final void initViews() {
        occupationList = (LMRecyclerView) findViewById(R.id.filter_parent_item);
        subList = (LMRecyclerView) findViewById(R.id.filter_sub_item);

        occupationAdapter = new CheckableGoodsAdapter(getContext(), this);
        occupationAdapter.setHeaderVisible(false);
        occupationAdapter.setFooterVisible(false);
        occupationAdapter.setColor(R.color.load_more_text_color);
        occupationList.setAdapter(occupationAdapter);

        subAdapter = new SingleChoiceAdapter(getContext(), this);
        subAdapter.setHeaderVisible(false);
        subAdapter.setFooterVisible(false);
        subAdapter.setColor(R.color.load_more_text_color);
        subList.setAdapter(subAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadOccupations();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the item id carries the view id of the list that was clicked
        switch ((int) id) {
            case R.id.filter_parent_item:
                // Recording the position lets a later subitem tap find the top-level entry it
                // belongs to.
                occupationAdapter.setSelectedPosition(position);
                // Clearing before addAll replaces the subitems instead of adding to them.
                subAdapter.clear();
                CheckableGoods option = occupationAdapter.getItem(position);
                subAdapter.addAll(option.sub_list);
                subAdapter.notifyDataSetChanged();
                break;
            case R.id.filter_sub_item:
                subAdapter.setSelectedItem(subAdapter.getItem(position));
                subAdapter.notifyDataSetChanged();

                // The parent is looked up by the position stored with setSelectedPosition, not by
                // the tapped row.
                int index = occupationAdapter.getSelectedPosition();
                CheckableGoods occupationOption = occupationAdapter.getItem(index);
                FilterItem item = subAdapter.getItem(position);
                // The parent's flag follows the tapped subitem, and the left list is then redrawn.
                occupationOption.checked = item.checked;
                occupationAdapter.notifyDataSetChanged();

                FilterItem subOption = subAdapter.getSelectedItem();
                // Without a listener the selection is kept and the dialog stays open.
                if (listener != null) {
                    listener.onSubItemPicked(subOption);
                    dismiss();
                }
                break;
        }
    }

    public void setListener(OnOccupationPickedListener listener) {
        this.listener = listener;
    }

    public interface OnOccupationPickedListener {
        public void onSubItemPicked(FilterItem subItem);
    }
}
