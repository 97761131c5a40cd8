/*
 * Dialog at 80% of the screen width, wrapping its content, whose button closes it. Every dismiss,
 * whether from the button or from other callers, also sets a fragment result under the
 * location_dismiss key on the parent fragment manager.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.milavia.yehou.R;

import app.util.DisplayUtils;

public class LocationDialog extends BaseDialogFragment {
    public Button dismissButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams p) {
        int width = (int) (DisplayUtils.getDisplayMetrics().widthPixels * 0.8);
        p.width = width;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        dismissButton = (Button) view.findViewById(R.id.dismissBtn);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The state-loss-tolerant dismissal lets the dialog close even after the host has saved
        // its state. The result is then posted with a null bundle.
        super.dismissAllowingStateLoss();
        getParentFragmentManager().setFragmentResult("location_dismiss", null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_location;
    }
}
