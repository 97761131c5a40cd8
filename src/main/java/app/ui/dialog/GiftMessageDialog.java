/*
 * A dialog fragment takes its gift data through the constructor into public fields, which
 * bindViews reads to fill the layout. The window is made 80% of the screen width.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.milavia.yehou.R;

import app.util.DisplayUtils;

/**
 * Shows a gift from a chat message: its picture, name and value, titled by whether the gift was
 * received or sent. The button closes it.
 */
public class GiftMessageDialog extends BaseDialogFragment {
    public String giftUrl;
    public String giftName;
    public int giftMoney;
    public EMMessage message;

    /**
     * The data is held only in these fields, not passed as fragment arguments.
     */
    public GiftMessageDialog(Activity activity, String giftUrl, String giftName, int giftMoney, EMMessage message) {
        this.hostActivity = activity;
        this.giftUrl = giftUrl;
        this.giftName = giftName;
        this.giftMoney = giftMoney;
        this.message = message;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gift_message;
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams params) {
        // For example, a 1080-pixel-wide screen gives 864.
        params.width = (int) (DisplayUtils.getDisplayMetrics().widthPixels * 0.8);
    }

    @Override
    public void bindViews(View rootView) {
        super.bindViews(rootView);
        // A null message counts as sent, as does any message not in the RECEIVE direction.
        boolean received = message != null && message.direct() == EMMessage.Direct.RECEIVE;
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(received ? "收到礼物" : "送出礼物");
        ((TextView) rootView.findViewById(R.id.tv_gift_name)).setText(giftName);
        ((TextView) rootView.findViewById(R.id.tv_gift_money)).setText(giftMoney + "爱豆");
        // Glide.with(this) ties the image load to this fragment's lifecycle, so it is dropped when
        // the dialog goes away.
        Glide.with(this).load(giftUrl).into((ImageView) rootView.findViewById(R.id.iv_gift));
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button only closes; nothing is reported back.
                dismiss();
            }
        });
    }
}
