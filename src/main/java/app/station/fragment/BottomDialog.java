/*
 * Shows a bottom-anchored confirmation sheet with close, cancel and confirm controls. bindViews
 * wires all three to onClick. Close and cancel dismiss the sheet, while confirm only calls the
 * registered ConfirmListener and leaves the sheet open. onStart stretches the window to full width
 * at the bottom with a transparent background. The fragment registers with RxBus in
 * onActivityCreated and unregisters in onDestroyView.
 */
package app.station.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.hwangjr.rxbus.RxBus;
import com.milavia.yehou.R;

import app.ui.dialog.BaseDialogFragment;
import app.dynamic.viewmodel.DataViewModel;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/*
* 底部确认对话框
* */
public class BottomDialog extends BaseDialogFragment implements View.OnClickListener {

    public QMUITipDialog loadingDialog;
    public ImageView closeIcon;
    public TextView confirmText;
    public TextView cancelText;
    /**
     * Optional; when it is null, tapping confirm does nothing.
     */
    public ConfirmListener listener;

    public static BottomDialog newInstance() {
        Bundle args = new Bundle();
        BottomDialog fragment = new BottomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(ConfirmListener confirmListener) {
        listener = confirmListener;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the loading tip dialog here because the builder needs the fragment's context.
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(1);
        loadingDialog = builder.create();
        RxBus.get().register(this);
        initData();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.close_icon:
            case R.id.cancel_text:
                this.dismiss();
                break;
            case R.id.confirm_text:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Zero decor padding plus MATCH_PARENT width lets the content span edge to edge, and
        // WRAP_CONTENT height keeps the sheet as tall as its layout.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        final View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        DataViewModel viewModel = new ViewModelProvider(this)
                .get(DataViewModel.class);
        closeIcon = view.findViewById(R.id.close_icon);
        confirmText = view.findViewById(R.id.confirm_text);
        cancelText = view.findViewById(R.id.cancel_text);

        closeIcon.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom;
    }

    public final void initData() {
    }

    /**
     * Implemented by the caller to act on confirm; nothing in this class dismisses the dialog on
     * that path.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
}
