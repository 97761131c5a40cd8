package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

/**
 * Fragment dialog with three actions. Each button calls its listener method if one is set, and
 * dismisses either way.
 */
public class OptionDialog extends BaseDialogFragment implements View.OnClickListener {
    public TextView firstButton, secondButton, thirdButton;
    public View topDivider, bottomDivider;

    public OnOptionClickListener listener;

    @Override
    public void bindViews(View rootView) {
        // Called from onCreateView, so the buttons exist before onActivityCreated.
        super.bindViews(rootView);
        firstButton = (TextView) rootView.findViewById(2131298014);
        secondButton = (TextView) rootView.findViewById(2131298272);
        thirdButton = (TextView) rootView.findViewById(2131298008);
        topDivider = rootView.findViewById(2131297060);
        bottomDivider = rootView.findViewById(2131297055);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public int getLayoutId() {
        return 2131493060;
    }

    public final void initData() {

    }

    @Override
    public void onClick(View v) {
        // The case ids must match the ids looked up in bindViews.
        switch (v.getId()) {
            case 2131298014:
                if(listener != null){
                    listener.onFirstAction();
                }
                dismiss();
                break;
            case 2131298272:
                if(listener != null){
                    listener.onSecondAction();
                }
                dismiss();
                break;
            case 2131298008:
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
