/*
 * Shows a dialog at 80% of the screen width whose OK button dismisses it and then calls the
 * registered ConfirmListener, if there is one.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.milavia.yehou.R;

import app.util.DisplayUtils;

public class ConfirmDialog2 extends BaseDialogFragment implements View.OnClickListener {
    public Button confirmButton;
    public ConfirmListener confirmListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams p) {
        // For example, on a 1080-pixel-wide display the width becomes 864, and the cast drops any
        // fraction. Only the width is set here; the height stays as passed in.
        int width = (int) (DisplayUtils.getDisplayMetrics().widthPixels * 0.8);
        p.width = width;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        confirmButton = (Button) view.findViewById(R.id.okBtn);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.okBtn) {
            // Dismisses before notifying, so the listener runs after the dialog has already begun
            // closing.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public void setListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm2;
    }
}
