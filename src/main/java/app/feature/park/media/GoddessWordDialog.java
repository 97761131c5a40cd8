/*
 * Bottom sheet that fetches one word through DataViewModel and hands it back when closed.
 * bindViews creates the view model and binds the views, then onActivityCreated starts observing;
 * each successful response both shows the word and stores it in selectedWord. Close and confirm
 * behave the same: both dismiss and pass the stored word to the listener, if one is set.
 */
package app.feature.park.media;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.yehou.R;

import app.dynamic.viewmodel.DataViewModel;
import app.net.ResponseList;
import app.net.bean.main.GoddessWord;
import app.ui.dialog.BaseDialogFragment;
import app.util.JsonUtils;
import app.util.ToastUtils2;

/**
 * 选择女神密语
 */
public class GoddessWordDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Receives selectedWord, which is null if no successful response came before the tap.
     */
    public interface OnWordSelectedListener {
        void onWordSelected(String word);
    }

    /**
     * Scoped to this dialog, and created in bindViews before observeWord uses it.
     */
    public DataViewModel viewModel;

    public OnWordSelectedListener listener;

    // 密语
    public TextView wordView;

    public ImageView closeButton;
    public TextView confirmView;

    public String selectedWord;

    public static GoddessWordDialog newInstance() {
        GoddessWordDialog dialog = new GoddessWordDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_goddess_word;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        closeButton = view.findViewById(R.id.img_close);
        wordView = view.findViewById(R.id.txt_word);
        confirmView = view.findViewById(R.id.txt_confirm);
        confirmView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public final void initData() {
        observeWord();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close does not discard the word; either button dismisses first and then reports.
        if (id == R.id.img_close || id == R.id.txt_confirm) {
            dismiss();
            if (listener != null) {
                listener.onWordSelected(selectedWord);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so it is styled here: transparent background and
        // zero decor padding let the layout reach the edges, pinned to the bottom at full width
        // and content height.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void setListener(OnWordSelectedListener listener) {
        this.listener = listener;
    }

    public final void observeWord() {
        // Observed with this dialog as owner, so updates stop once its lifecycle ends.
        viewModel.getGoddessWords().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (response.resultCode == 1) {
                    // A resultCode of 1 means success; data then holds a JSON string parsed into
                    // GoddessWord.
                    GoddessWord entity = JsonUtils.fromJson((String) response.data, GoddessWord.class);
                    wordView.setText(entity.goddessWord);
                    selectedWord = entity.goddessWord;
                } else {
                    ToastUtils2.showToast(response.resultStr);
                }
            }
        });
    }
}
