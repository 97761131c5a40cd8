package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Bottom dialog with two options that report 1 or 2, plus a close button.
 */
public class PairChoiceDialog extends BottomDialog implements View.OnClickListener{

    public TextView firstOption, secondOption;
    public ImageView closeButton;

    public OnPairSelectedListener listener;

    public PairChoiceDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 2131493087;
    }

    public final void prepareData(){

    }

    /**
     * Notifies the listener if one is set, then always dismisses.
     */
    public final void notifySelected(int index){
        if (listener != null){
            listener.onPairSelected(index);
        }
        dismiss();
    }

    public final void initViews() {
        firstOption = (TextView) findViewById(2131298303);
        secondOption = (TextView) findViewById(2131298301);
        closeButton = (ImageView) findViewById(2131297977);

        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close dismisses without notifying the listener.
            case 2131297977:
                dismiss();
                break;
            case 2131298303:
                notifySelected(1);
                break;
            case 2131298301:
                notifySelected(2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        prepareData();
    }

    public void setListener(OnPairSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnPairSelectedListener {
        public void onPairSelected(int index);
    }
}
