/*
 * A bottom dialog that shows a love count, a rounded amount and an unlock label chosen from
 * unlockType. setData stores the values and onCreate applies them through updateViews, so setData
 * has to come before creation. The wallet button dismisses and opens the wallet screen. The claim
 * button passes loveCount to the listener and leaves the dialog open.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.demo.furthings.R;

import com.milavia.yehou.main.me.ui.WalletNewActivity;

/**
 * 我的余额
 */

public class RewardDialog extends BottomDialog implements View.OnClickListener {

    public TextView amountView;
    public TextView loveCountView;
    public TextView walletButton;//钱包
    public TextView claimButton;//直接领取
    public TextView unlockText;//解锁功能文字展示

    public ClaimListener listener;
    public int loveCount = 0;
    public double amount = 0.00;
    /**
     * Defaults to 30, so without setData the label reads the first option.
     */
    public int unlockType = 30;

    public RewardDialog(Context context) {
        super(context);
    }


    public void setListener(ClaimListener listener) {
        this.listener = listener;
    }

    public final void updateViews() {
        // A love count of 0 leaves both the love and amount texts at their layout values. amount
        // is rounded with Math.round, so 2.5 shows as 3.
        if (loveCount != 0) {
            loveCountView.setText(loveCount + "爱豆");
            amountView.setText(Math.round(amount) + "个");
        }
        // Only the values 30, 40, 50, 60, 100 and 300 map to labels. Any other value, including 0,
        // leaves the existing label text.
        if (unlockType != 0){
            if (unlockType == 30){
                unlockText.setText("解锁聊天");
            }else if (unlockType == 40){
                unlockText.setText("解锁相册");
            }else if (unlockType == 50){
                unlockText.setText("红包照片");
            }else if (unlockType == 60){
                unlockText.setText("红包视频");
            }else if (unlockType == 100){
                unlockText.setText("发动态/节目");
            }else if (unlockType == 300){
                unlockText.setText("继续聊天");
            }
        }
    }

    public final void initViews() {
        amountView = (TextView) findViewById(R.id.amount_text_view);
        loveCountView = (TextView) findViewById(R.id.love_text_view);
        walletButton = (TextView) findViewById(R.id.wallet_button);
        claimButton = (TextView) findViewById(R.id.claim_button);
        unlockText = (TextView) findViewById(R.id.unlock_text);

        walletButton.setOnClickListener(this);
        claimButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_button:
                // The dialog is dismissed before the wallet activity is started from the dialog's
                // context.
                dismiss();
                WalletNewActivity.start(getContext());


                break;
            case R.id.claim_button:

                // Claim does not dismiss, so the listener decides whether to close the dialog.
                if (listener != null) {
                    listener.onClaim(loveCount);
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        updateViews();
    }

    public void setData(int loveCount, double amount, int unlockType) {
        this.loveCount = loveCount;
        this.amount = amount;
        this.unlockType = unlockType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.redpacket;
    }


    public interface ClaimListener {
        void onClaim(int loveCount);
    }
}
