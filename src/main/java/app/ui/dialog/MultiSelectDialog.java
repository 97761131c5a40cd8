/*
 * Taps flip checked on the OrderItem objects themselves, and confirm reads those same objects back
 * through items to collect ids. Items must be set before onCreate, which copies them into the
 * adapter once.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.chat.adapter.OrderAdapter;
import app.model.OrderItem;
import app.util.ToastUtils2;

/**
 * Bottom sheet of tags that toggle on tap. Confirm reports the ids of the checked tags and
 * closes; at least one must be checked.
 */
public class MultiSelectDialog extends BottomDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Starts empty, so a dialog shown without setItems lists no tags.
     */
    public List<OrderItem> items = new ArrayList<>();
    public OrderAdapter adapter;
    public OnSelectionListener listener;

    public MultiSelectDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_multi_select;
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams params) {
        super.configureLayoutParams(params);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LMRecyclerView list = findViewById(R.id.list_tags);
        // Three tags per row.
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new OrderAdapter(getContext(), this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.addAll(items);
        list.setAdapter(adapter);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public void setItems(List<OrderItem> items) {
        // A null list is ignored and the previous items stay.
        if (items != null) {
            this.items = items;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderItem item = adapter.getItem(position);
        // The flag lives on the item object that items also holds, so confirm sees the change.
        item.checked = !item.checked;
        // Only the tapped cell is redrawn.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onClick(View v) {
        // Close dismisses without reporting anything, whatever is checked.
        if (v.getId() == R.id.iv_close) {
            dismiss();
            return;
        }
        // Ids are collected in list order; for example, items 4, 7 and 9 with 4 and 9 checked give
        // [4, 9].
        List<Integer> selected = new ArrayList<>();
        for (OrderItem item : items) {
            if (item.checked) {
                selected.add(item.id);
            }
        }
        // With nothing checked, a toast is shown, the dialog stays open and the listener is not
        // called.
        if (selected.isEmpty()) {
            ToastUtils2.showToast("请至少选择一项");
            return;
        }
        if (listener != null) {
            listener.onSelected(selected);
        }
        dismiss();
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionListener {
        void onSelected(List<Integer> selectedList);
    }
}
