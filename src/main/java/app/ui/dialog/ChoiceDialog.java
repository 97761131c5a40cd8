/*
 * Bottom sheet that lists strings for one choice, picked by the type passed to the constructor.
 * onCreate binds the list and title, then loadOptions fills the adapter. Type 1 loads the
 * education array, and type 2 loads one of two temperament arrays according to the user's gender.
 * A tapped row goes to the listener together with the type, and the dialog closes.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.StringListAdapter;
import app.config.UserSession;
import app.util.DisplayUtils;
import com.milavia.yehou.R;

import java.util.Arrays;
import java.util.List;

public class ChoiceDialog extends BottomDialog implements AdapterView.OnItemClickListener {
    public LMRecyclerView recyclerView;
    public StringListAdapter adapter;

    public String[] options;
    public TextView titleView;
    public int type;
    public OnItemPickedListener listener;

    public ChoiceDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choice;
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams params) {
        super.configureLayoutParams(params);
        // Height is 45% of the display height, so a 2000-pixel display gives 900; the width comes
        // from BottomDialog.
        params.height = (int) (DisplayUtils.getDisplayMetrics().heightPixels*0.45);
    }

    public final void loadOptions() {
        // Clearing first makes a repeated call replace the list instead of adding to it.
        adapter.clear();
        adapter.notifyDataSetChanged();

        // Types other than 1 and 2 set no title and leave the list empty.
        if(type == 1) {
            titleView.setText("选择学历");
            List<String> list = Arrays.asList(context.getResources().getStringArray(R.array.education_options));
            adapter.addAll(list);
        }else if (type == 2) {
            titleView.setText("选择气质");
            // The array is chosen by the session user's gender value, 1 or 2.
            if (UserSession.getInstance().getUserInfo().getGender() == 1){
                options = context.getResources().getStringArray(R.array.temperament_male);
            }else if (UserSession.getInstance().getUserInfo().getGender() == 2){
                options = context.getResources().getStringArray(R.array.temperament_female);
            }
            List<String> list = Arrays.asList(options);
            adapter.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public final void initViews() {
        recyclerView = (LMRecyclerView) findViewById(R.id.choice_list);
        titleView = (TextView) findViewById(R.id.tv_choice_title);


        // The adapter gets this dialog as its item click listener, which is how row taps reach
        // onItemClick.
        adapter = new StringListAdapter(getContext(), this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.load_more_text_color);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadOptions();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(listener != null) {
            // The listener is optional; the dialog dismisses either way.
            listener.onItemPicked(adapter.getItem(position), type);
        }
        dismiss();
    }

    public void setListener(OnItemPickedListener listener) {
        this.listener = listener;
    }

    public interface OnItemPickedListener {
        void onItemPicked(String item, int type);
    }
}
