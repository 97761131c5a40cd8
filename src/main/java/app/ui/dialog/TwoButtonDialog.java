/*
 * A fragment dialog with cancel and confirm buttons that reports to a three-method listener. Each
 * button calls its own callback and then dismisses. bindViews makes this fragment the dialog's
 * dismiss listener, so onDismiss also reaches the listener and a button tap produces two
 * callbacks.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.demo.furthings.R;

public class TwoButtonDialog extends BaseDialogFragment implements View.OnClickListener {
   
    public TextView cancelButton;
    public TextView confirmButton;
    public TwoButtonListener listener;

    public final void initData(){

    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        cancelButton = view.findViewById(R.id.cancel_button);
        confirmButton = view.findViewById(R.id.confirm_button);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Registers the fragment as the dismiss listener of the underlying dialog, so onDismiss
        // runs on every close, whether from a button or from dismissing it any other way.
        getDialog().setOnDismissListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_button) {
            // 取消按钮
            if (this.listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (id == R.id.confirm_button) {
            // 确定按钮
            if (this.listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first so the fragment finishes its own dismissal. Then the listener, if set,
        // is told, after any onCancel or onConfirm from the same tap.
        super.onDismiss(dialog);
        if(this.listener != null){
            listener.onDismiss();
        }
    }

    public void setListener(TwoButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_two_button;
    }


    public interface TwoButtonListener {
        void onConfirm();        
        void onCancel();
        void onDismiss();
    }
}
