/*
 * Bottom sheet with two options and a close button. Option one reports 1 and the other option
 * reports 2 to the listener, when one is set, and either tap dismisses. When the checked flag is
 * true, option one and the hint are hidden. The flag is read in onCreate, so it must be set before
 * the dialog is first shown.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.milavia.yehou.R;

public class ToggleChoiceDialog extends BottomDialog implements View.OnClickListener {

    public TextView optionOne, optionTwo;
    public TextView closeButton;
    public View hintView;
    /**
     * Read only by updateVisibility, so changing it after creation has no visible effect unless
     * that method runs again.
     */
    public boolean checked;

    public OnToggleSelectedListener listener;

    public ToggleChoiceDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_toggle_choice;
    }

    public void setListener(OnToggleSelectedListener listener) {
        this.listener = listener;
    }


    public final void updateVisibility() {
        optionOne.setVisibility(checked ? View.GONE : View.VISIBLE);
        hintView.setVisibility(checked ? View.GONE : View.VISIBLE);
    }

    public final void initViews() {
        optionOne = (TextView) findViewById(R.id.tv_option_one);
        // optionTwo is bound to R.id.tv_option_first, the id that onClick maps to index 2.
        optionTwo = (TextView) findViewById(R.id.tv_option_first);
        hintView = findViewById(R.id.toggle_hint);
        closeButton = (TextView) findViewById(R.id.tv_close);

        optionOne.setOnClickListener(this);
        optionTwo.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
            case R.id.tv_option_one:
                if(listener != null) {
                    listener.onOptionSelected(1);
                }
                dismiss();
                break;
            case R.id.tv_option_first:
                if(listener != null) {
                    listener.onOptionSelected(2);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Must follow initViews, because it changes views that method looks up.
        updateVisibility();
    }

    public interface OnToggleSelectedListener {
        public void onOptionSelected(int index);
    }
}
