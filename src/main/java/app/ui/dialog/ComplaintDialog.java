/*
 * Shows a bottom sheet listing seven fixed complaint labels and hands the tapped label to a
 * listener. onCreate first calls initViews, which finds the views and builds the adapter, and then
 * loadComplainItems, which fills that adapter. The order matters because loading uses the adapter
 * that initViews creates. The close icon and the cancel text only dismiss the sheet. An item tap
 * reports its label to complainListener, when one is set, and then dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.ProductAdapter;
import app.feature.user.model.ComplaintItem;

import java.util.ArrayList;
import java.util.List;

public class ComplaintDialog extends BottomDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    public ImageView closeIcon;
    public ComplaintListener complainListener;
    public LMRecyclerView complainList;
    public ProductAdapter complainAdapter;
    public TextView cancelText;

    public ComplaintDialog(Context context) {
        super(context);
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams params) {
        super.configureLayoutParams(params);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The adapter is cleared first, so a repeated call rebuilds the list instead of appending a
     * second set of seven entries. Each label becomes a ComplaintItem, added in the order written
     * below.
     */
    public final void loadComplainItems() {
        complainAdapter.clear();
        complainAdapter.notifyDataSetChanged();
        List<String> names = new ArrayList<String>();
        names.add("广告");
        names.add("骚扰谩骂");
        names.add("虚假照片");
        names.add("色情低俗");
        names.add("骗子");
        names.add("政治敏感");
        names.add("其他");
        for (int i = 0; i < names.size(); i++) {
            ComplaintItem complaint = new ComplaintItem();
            complaint.setComplainName(names.get(i));
            complainAdapter.addItem(complaint);
        }
    }

    public final void initViews() {
        closeIcon = (ImageView) findViewById(R.id.ic_close);
        closeIcon.setOnClickListener(this);

        cancelText = (TextView) findViewById(R.id.cancelText);
        cancelText.setOnClickListener(this);

        complainList = (LMRecyclerView) findViewById(R.id.complain_list);

        // The dialog itself, which implements OnItemClickListener, is handed to the adapter as its
        // second argument.
        complainAdapter = new ProductAdapter(getContext(), this);
        complainAdapter.setHeaderVisible(false);
        complainAdapter.setFooterVisible(false);
        complainAdapter.setColor(R.color.item);
        complainList.setAdapter(complainAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_complain;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ic_close || v.getId() == R.id.cancelText) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        loadComplainItems();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The label is read from the adapter row at the clicked position, so positions follow the
        // order loadComplainItems used. The dialog is dismissed whether or not a listener is set.
        if (complainListener != null) {
            complainListener.onComplainSelected(complainAdapter.getItem(position).getComplainName());
        }
        dismiss();
    }

    public interface ComplaintListener {
        void onComplainSelected(String name);
    }

    public void setComplaintListener(ComplaintListener listener) {
        complainListener = listener;
    }
}
