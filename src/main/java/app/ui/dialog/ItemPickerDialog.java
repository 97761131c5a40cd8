/*
 * Centered dialog that shows one BannerItem in a horizontal list, with a close icon. It overrides
 * BottomDialog's gravity and sizing, so it takes 80% of the display width and is as tall as its
 * content. An item click with id 0 reports the item to the listener, and the close icon calls
 * onCloseClick. Neither action dismisses the dialog here.
 */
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
import com.milavia.yehou.R;

import java.util.ArrayList;

public class ItemPickerDialog extends BottomDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    public ImageView closeButton;

    public LMRecyclerView recyclerView;

    public BannerItem selectedItem;

    public OnItemPickerListener listener;
    /**
     * Hides BaseDialog's field of the same name and is set in the constructor, so it can be used
     * before onCreate.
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
        return R.layout.dialog_item_picker;
    }


    @Override
    public void configureWindow(Window window) {
        super.configureWindow(window);
        // Calling super first sets bottom gravity, which this line replaces with center.
        window.setGravity(Gravity.CENTER);
    }

    public final void initViews() {
        recyclerView = (LMRecyclerView) findViewById(R.id.picker_list);
        closeButton = (ImageView) findViewById(R.id.iv_picker_close);
        closeButton.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // The adapter receives this dialog as its click listener, so item clicks arrive at
        // onItemClick.
        HeaderFooterAdapter<BannerItem, RecyclerView.ViewHolder> adapter = new ImageAdapter(context, this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.load_more_text_color);
        recyclerView.setAdapter(adapter);

        // The list holds only the item passed to the constructor.
        adapter.addItem(selectedItem);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_picker_close:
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
        // The action is picked by the id, not the position; only id 0 is handled and any other id
        // does nothing.
        int itemId = (int) id;
        switch (itemId) {
            case 0:
                notifySelected(selectedItem);
                break;
        }
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams params) {
        // Does not call super, so BottomDialog's full width and animation are not set here; a
        // 1080-pixel display gives a width of 864.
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
