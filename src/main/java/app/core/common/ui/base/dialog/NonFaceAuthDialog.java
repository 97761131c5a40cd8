/*
 * Wraps the price dialog shared with NonVipDialog in a DialogFragment: paying calls onConfirm, the
 * go_authentication button calls onFaceAuth, and cancel only closes.
 */
package app.core.common.ui.base.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.milavia.yehou.R;

/**
 * Tells a woman not yet verified what publishing costs: she pays the price, or verifies herself.
 */
public class NonFaceAuthDialog extends DialogFragment {
    private final int price;
    private Listener listener;

    public NonFaceAuthDialog(boolean cancelable, int price) {
        this.price = price;
        setCancelable(cancelable);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listener is checked when a button is pressed, not when the dialog is created, so a
        // missing listener turns both actions into a plain close.
        return NonVipDialog.priceDialog(requireContext(), price, R.string.go_authentication, () -> {
            if (listener != null) {
                listener.onConfirm();
            }
        }, () -> {
            if (listener != null) {
                listener.onFaceAuth();
            }
        });
    }

    public interface Listener {
        void onConfirm();

        void onFaceAuth();
    }
}
