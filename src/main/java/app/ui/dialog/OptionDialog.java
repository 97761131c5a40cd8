/*
 * Dialog fragment with three text actions. Each tap calls the matching listener method when a
 * listener is set, then dismisses. bindViews wires the buttons and looks up two dividers that this
 * class does not touch again. initData and onMessageDirection have empty bodies, so the class sets
 * no labels or divider visibility itself.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.milavia.yehou.R;

public class OptionDialog extends BaseDialogFragment implements View.OnClickListener {
    public TextView firstButton, secondButton, thirdButton;
    public View topDivider, bottomDivider;

    /**
     * Optional; when it is null, taps still dismiss the dialog.
     */
    public OnOptionClickListener listener;

    @Override
    public void bindViews(View rootView) {
        super.bindViews(rootView);
        firstButton = (TextView) rootView.findViewById(R.id.tv_option_first);
        secondButton = (TextView) rootView.findViewById(R.id.tv_option_second);
        thirdButton = (TextView) rootView.findViewById(R.id.tv_option_third);
        topDivider = rootView.findViewById(R.id.option_divider_top);
        bottomDivider = rootView.findViewById(R.id.option_divider_bottom);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super runs first, so the window hooks are applied before initData.
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_option;
    }

    public final void initData() {

    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses after notifying, so one tap triggers at most one action.
        switch (v.getId()) {
            case R.id.tv_option_first:
                if(listener != null){
                    listener.onFirstAction();
                }
                dismiss();
                break;
            case R.id.tv_option_second:
                if(listener != null){
                    listener.onSecondAction();
                }
                dismiss();
                break;
            case R.id.tv_option_third:
                if(listener != null){
                    listener.onThirdAction();
                }
                dismiss();
                break;
        }
    }

    public void onMessageDirection(EMMessage.Direct dir) {

    }

    public void setListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    public interface OnOptionClickListener {
        public void onFirstAction();
        public void onSecondAction();
        public void onThirdAction();
    }
}
