/*
 * A dialog fragment at 90% of screen width with a confirm button and a close button. The confirm
 * button (open_vip_button) calls the listener's onConfirm and then dismisses. The close button
 * only dismisses.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.demo.furthings.R;
import app.util.DisplayUtils;

public class ConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    public TextView confirmButton;
    public ImageView closeButton;
    public ConfirmListener listener;


    @Override
    public void configureLayoutParams(WindowManager.LayoutParams lp) {
        // Only the width is set, for example 1080 px × 0.9 = 972 px. super is not called, so any
        // base-class layout settings are not applied here.
        lp.width = (int) (DisplayUtils.getDisplayMetrics().widthPixels * 0.9);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.open_vip_button) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        } else if (id == R.id.close_btn) {
            dismiss();
        }
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        confirmButton = view.findViewById(R.id.open_vip_button);
        closeButton = view.findViewById(R.id.close_btn);
        // Both buttons share this fragment as their click handler, and onClick branches on the
        // view id.
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.profile_open_vip_prompt;
    }


    public interface ConfirmListener {
        void onConfirm();
    }
}
