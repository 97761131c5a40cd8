package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Bottom dialog with two options that report 1 or 2 to the listener, plus a close button.
 */
public class ToggleChoiceDialog extends BottomDialog implements View.OnClickListener {

    public TextView optionOne, optionTwo;
    public TextView closeButton;
    public View hintView;
    /**
     * Set checked before the first show. updateVisibility only runs in onCreate, so later changes
     * are not applied.
     */
    public boolean checked;

    public OnToggleSelectedListener listener;

    public ToggleChoiceDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 2131493078;
    }

    public void setListener(OnToggleSelectedListener listener) {
        this.listener = listener;
    }


    public final void updateVisibility() {
        // When checked, option one and the hint are hidden, leaving option two and close.
        optionOne.setVisibility(checked ? View.GONE : View.VISIBLE);
        hintView.setVisibility(checked ? View.GONE : View.VISIBLE);
    }

    public final void initViews() {
        optionOne = (TextView) findViewById(2131298269);
        optionTwo = (TextView) findViewById(2131298014);
        hintView = findViewById(2131297059);
        closeButton = (TextView) findViewById(2131297977);

        optionOne.setOnClickListener(this);
        optionTwo.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close dismisses without notifying the listener.
            case 2131297977:
                dismiss();
                break;
            case 2131298269:
                if(listener != null) {
                    listener.onOptionSelected(1);
                }
                dismiss();
                break;
            case 2131298014:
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
        updateVisibility();
    }

    public interface OnToggleSelectedListener {
        public void onOptionSelected(int index);
    }
}
