/*
 * Bottom sheet with two options and a close icon. Tapping the first or second option reports 1 or
 * 2 to the listener, when one is set, and then dismisses; the close icon only dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.milavia.yehou.R;

public class PairChoiceDialog extends BottomDialog implements View.OnClickListener{

    public TextView firstOption, secondOption;
    public ImageView closeButton;

    public OnPairSelectedListener listener;

    public PairChoiceDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pair_choice;
    }

    public final void prepareData(){

    }

    /**
     * Dismisses even without a listener, so the sheet closes after either choice.
     */
    public final void notifySelected(int index){
        if (listener != null){
            listener.onPairSelected(index);
        }
        dismiss();
    }

    public final void initViews() {
        firstOption = (TextView) findViewById(R.id.tv_pair_first);
        secondOption = (TextView) findViewById(R.id.tv_pair_second);
        // The close ImageView is found by R.id.tv_close, the same id that the onClick switch
        // matches.
        closeButton = (ImageView) findViewById(R.id.tv_close);

        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
            case R.id.tv_pair_first:
                notifySelected(1);
                break;
            case R.id.tv_pair_second:
                notifySelected(2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prepareData runs after the views are bound; its body is empty.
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
