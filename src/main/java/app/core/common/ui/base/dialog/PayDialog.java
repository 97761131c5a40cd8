/*
 * Lists the given ways to pay under a title that shows the price, and calls the listener when
 * confirm is pressed. setData must come before show(), because show() reads payTypes.size()
 * straight away.
 */
package app.core.common.ui.base.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.milavia.yehou.R;

import java.util.List;

/**
 * Shows the price and the ways to pay it (1 Alipay, 2 WeChat); confirming tells the listener.
 */
public class PayDialog {
    private final Context context;
    private int price;
    private List<Integer> payTypes;
    private Listener listener;

    public PayDialog(Context context) {
        this.context = context;
    }

    public void setData(int price, List<Integer> payTypes) {
        this.price = price;
        this.payTypes = payTypes;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] names = new String[payTypes.size()];
        for (int i = 0; i < names.length; i++) {
            // Type 1 maps to the Alipay label and any other value maps to the WeChat label, so [2,
            // 1] lists WeChat and then Alipay.
            names[i] = context.getString(payTypes.get(i) == 1 ? R.string.publish_program_alipay : R.string.publish_program_wechat);
        }
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.publish_program_price, price))
                .setSingleChoiceItems(names, 0, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .show();
    }

    public interface Listener {
        void onConfirm();
    }
}
