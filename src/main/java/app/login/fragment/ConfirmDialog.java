/*
 * Bottom-anchored, full-width confirmation dialog built on BaseDialogFragment with the
 * dialog_logout layout. bindViews wires the close icon and both buttons to onClick. The close icon
 * and cancel button dismiss the dialog, while confirm only forwards to the registered
 * ConfirmListener and leaves it open. onStart reshapes the window each time the dialog becomes
 * visible.
 */
package app.login.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavia.yehou.R;

import app.ui.dialog.BaseDialogFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class ConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    public static ConfirmDialog newInstance() {
        return new ConfirmDialog();
    }

    public ImageView closeIcon;
    public TextView cancelButton;
    public TextView confirmButton;

    public QMUITipDialog loadingDialog;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_logout;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        closeIcon = view.findViewById(R.id.close_icon);
        cancelButton = view.findViewById(R.id.cancel_button);
        confirmButton = view.findViewById(R.id.confirm_button);
        closeIcon.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(1);
        // Builds a tip dialog from the host context and keeps it in loadingDialog; getContext is
        // non-null here because the fragment is already attached.
        loadingDialog = builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog alertDialog = getDialog();
        Window window = alertDialog.getWindow();
        // Clears the window background and decor padding so the layout itself reaches the screen
        // edges.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();

        // Bottom gravity anchors the dialog to the lower edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        //设置窗口宽度为充满全屏
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                dismiss();
                break;
            case R.id.cancel_button:
                dismiss();
                break;
            case R.id.confirm_button:
                // Without a listener the confirm button does nothing, and it never calls dismiss
                // itself.
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
