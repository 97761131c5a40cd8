/*
 * Keeps the message and the listener in fields, binds them when the view is built and sizes the
 * window to 80% of the screen width.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.util.DisplayUtils;

/**
 * Fragment dialog with a message and one confirm button. Confirm calls the listener, then
 * dismisses.
 */
public class MessageDialog2 extends BaseDialogFragment implements View.OnClickListener {
    public String message;
    public OnConfirmListener confirmListener;

    public MessageDialog2(Context context, String message) {
        // The context is stored as the host, and the message lives only in this field, not in
        // fragment arguments.
        this.hostActivity = context;
        this.message = message;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_message2;
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams params) {
        params.width = (int) (DisplayUtils.getDisplayMetrics().widthPixels * 0.8);
    }

    @Override
    public void bindViews(View rootView) {
        super.bindViews(rootView);
        ((TextView) rootView.findViewById(R.id.tv_message)).setText(message);
        // Only the confirm view gets a click listener, so onClick needs no id check.
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, and dismiss runs with or without a listener, so
        // confirm always closes the dialog.
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        dismiss();
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
