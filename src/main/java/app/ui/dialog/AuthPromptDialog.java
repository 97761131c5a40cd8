/*
 * Dialog fragment with two text buttons: the auth button dismisses and opens AuthCancelActivity,
 * and the close button only dismisses. Its width is set to 80% of the display width when the base
 * class configures the window.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.milavia.yehou.main.me.ui.AuthCancelActivity;

import app.util.DisplayUtils;
import com.milavia.yehou.R;

public class AuthPromptDialog extends BaseDialogFragment implements View.OnClickListener {
    public TextView authButton, closeButton;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_auth_prompt;
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams params) {
        // Example: a 1080-pixel-wide display gives 864; the cast drops any fraction.
        params.width = (int) (DisplayUtils.getDisplayMetrics().widthPixels*0.8);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_auth:
                dismiss();
                AuthCancelActivity.start(getActivity());
                break;
            case R.id.tv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void bindViews(View rootView) {
        super.bindViews(rootView);
        // Runs from onCreateView right after inflation, so both buttons are wired before the
        // dialog can take clicks.
        authButton = (TextView) rootView.findViewById(R.id.tv_auth);
        closeButton = (TextView) rootView.findViewById(R.id.tv_close);
        authButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
}
