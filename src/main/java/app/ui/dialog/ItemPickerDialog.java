package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.HeaderFooterAdapter;
import app.feature.user.model.BannerItem;
import app.park.pager.ImageAdapter;
import app.util.DisplayUtils;

import java.util.ArrayList;

/**
 * Centered dialog at 80% width showing only selectedItem in a horizontal list.
 */
public class ItemPickerDialog extends BottomDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    public ImageView closeButton;

    public LMRecyclerView recyclerView;

    public BannerItem selectedItem;

    public OnItemPickerListener listener;
    /**
     * This hides BaseDialog.context. It is set in the constructor, so it is usable before
     * onCreate.
     */
    public Context context;


    public ItemPickerDialog(Context context, BannerItem selectedItem) {
        super(context);
        new ArrayList<>();
        this.selectedItem = selectedItem;
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return 2131493080;
    }


    @Override
    public void configureWindow(Window window) {
        super.configureWindow(window);
        // super sets BOTTOM first, and this call then overrides it with CENTER.
        window.setGravity(Gravity.CENTER);
    }

    public final void initViews() {
        recyclerView = (LMRecyclerView) findViewById(2131296867);
        closeButton = (ImageView) findViewById(2131296845);
        closeButton.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        HeaderFooterAdapter<BannerItem, RecyclerView.ViewHolder> adapter = new ImageAdapter(context, this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(2131099844);
        recyclerView.setAdapter(adapter);

        // selectedItem is the only item in the list.
        adapter.addItem(selectedItem);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296845:
                // Close only notifies the listener. The dialog stays open unless the listener
                // dismisses it.
                if (listener != null){
                    listener.onCloseClick();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int itemId = (int) id;
        // Only item id 0 reports, and it always passes selectedItem.
        switch (itemId) {
            case 0:
                notifySelected(selectedItem);
                break;
        }
    }

    /**
     * Does not call super, so BottomDialog's full width and animation are not applied. For
     * example, 1080 px gives 864.
     */
    @Override
    public void configureLayoutParams(WindowManager.LayoutParams params) {
        params.width = (int) (DisplayUtils.getDisplayMetrics().widthPixels*0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public final void notifySelected(BannerItem item){
        if (listener != null){
            listener.onItemSelected(item);
        }
    }

    public void setListener(OnItemPickerListener listener) {
        this.listener = listener;
    }

    public interface OnItemPickerListener {
        public void onItemSelected(BannerItem item);
        public void onCloseClick();
    }
}
