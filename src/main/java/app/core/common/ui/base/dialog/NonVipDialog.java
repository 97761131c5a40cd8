package app.core.common.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.milavia.yehou.R;

/**
 * Tells a man without VIP what publishing costs: he pays the price, or becomes VIP.
 */
public class NonVipDialog extends DialogFragment {
    private final int price;
    private Listener listener;

    public NonVipDialog(boolean cancelable, int price) {
        this.price = price;
        setCancelable(cancelable);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return priceDialog(requireContext(), price, R.string.boost_member, () -> {
            if (listener != null) {
                listener.onConfirm();
            }
        }, () -> {
            if (listener != null) {
                listener.onBecomeVip();
            }
        });
    }

    /** The price, a button to pay it, one to take the other way, and one to leave. */
    static Dialog priceDialog(Context context, int price, int otherWay, Runnable pay, Runnable other) {
        return new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.publish_program_price, price))
                .setPositiveButton(R.string.publish_program_pay, (dialog, which) -> pay.run())
                .setNegativeButton(otherWay, (dialog, which) -> other.run())
                .setNeutralButton(R.string.text_cancel, null)
                .create();
    }

    public interface Listener {
        void onConfirm();

        void onBecomeVip();
    }
}
