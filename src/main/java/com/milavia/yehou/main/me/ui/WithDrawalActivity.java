/*
 * Runs the withdrawal screen, which has two modes chosen by the amountType extra. In mode "1" it
 * shows the amount passed in the intent, and in mode "2" it fetches the balance and a confirmation
 * text from the server. Both modes load the bank cards. A withdraw click with no card opens
 * BindBankActivity. With a card, it fetches a verify token, runs real-identity verification, and
 * on AUDIT_PASS submits either the single withdrawal or the withdraw-all request. The async
 * callbacks set hasBankCard and withdrawContent, and the click handler reads them, so a click made
 * before the responses arrive sees their defaults.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.milavia.yehou.R;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.common.core.bean.BalanceInfo;
import app.common.core.bean.RequestParams;
import app.common.core.bean.VerifyTokenInfo;
import app.common.core.ui.account.model.AccountViewModel;
import app.common.core.ui.account.model.BankCard;
import app.common.core.ui.base.BaseActivity;
import app.common.core.ui.base.dialog.ConfirmDialog;
import app.common.core.ui.base.dialog.LoadingDialog;
import app.common.core.ui.base.dialog.WithdrawSuccessDialog;
import app.common.core.user.UserManager;
import app.common.core.data.repository.SmsRepository;
import app.common.core.net.response.ApiResult;
import app.common.core.util.LogUtils;
import app.common.core.util.MaskUtils;
import app.common.core.util.NetworkUtils;
import app.common.core.util.ToastUtils;
import app.common.core.widget.TipDialog;

import java.util.List;

/**
 * 提现
 */
public class WithDrawalActivity extends BaseActivity implements View.OnClickListener {
    public TextView withdrawButton;
    public TextView balanceText;
    public TextView bankCardText;
    public TextView tipText;
    public TextView backButton;
    /**
     * Amount string from the launching intent; mode 1 displays it, and only sendCashWithdrawal
     * parses it, as a double.
     */
    public String amount;
    /**
     * Holds "1" or "2" and is parsed with Integer.valueOf at every branch; any other integer
     * matches no branch, so the balance is not loaded and a withdraw click does nothing after the
     * card check.
     */
    public String amountType;
    public LoadingDialog loadingDialog;
    /**
     * Stays false until the bank-card response reports at least one card, so a click before that
     * response arrives opens BindBankActivity.
     */
    public boolean hasBankCard;
    /**
     * Keys for the extras that start writes and initData reads; both sides use these fields.
     */
    public static String availableAmountsKey = "AVAILABLEAMOUNTS";
    public static String amountTypeKey = "AMOUNTTYPE";
    public AccountViewModel viewModel;
    /**
     * Set only from a mode-2 balance response with data; while it is null, a mode-2 click shows
     * the no-balance toast instead of the confirm dialog.
     */
    public String withdrawContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_withdrawal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before initData runs, because initData and its callbacks write into
        // balanceText, tipText and bankCardText.
        initView();
        Intent intent = getIntent();
        initData(intent);
    }

    public final void initView() {
        backButton = findViewById(R.id.cash_withdrawal_back);
        bankCardText = findViewById(R.id.cash_withdrawal_bank_card);
        balanceText = findViewById(R.id.cash_withdrawal_balance);
        withdrawButton = findViewById(R.id.cash_withdrawal_button);
        tipText = findViewById(R.id.cash_withdrawal_tip);

        withdrawButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    public final void initData(Intent intent) {
        // The dialog and the activity-scoped ViewModel must exist before loadBalance and
        // loadBankCards, which use both.
        loadingDialog = new LoadingDialog(WithDrawalActivity.this);
        viewModel = new ViewModelProvider(WithDrawalActivity.this).get(AccountViewModel.class);
        amountType = intent.getStringExtra(amountTypeKey);
        amount = intent.getStringExtra(availableAmountsKey);
        // For example, "1" with amount "25.00" shows "25.00元" and hides the tip, while "2" shows
        // the tip and waits for the server balance.
        if (Integer.valueOf(amountType) == 1) {
            balanceText.setText(amount + "元");
            tipText.setVisibility(View.GONE);
        } else if (Integer.valueOf(amountType) == 2) {
            tipText.setVisibility(View.VISIBLE);
            loadBalance();
        }
        // Bank cards are loaded in both modes, since every withdraw click checks hasBankCard
        // first.
        loadBankCards();
    }

    public final void loadBalance() {
        // Each request method checks connectivity and then the token, returning before the loading
        // dialog is shown, so the dialog appears only when a request is actually sent.
        if (!NetworkUtils.isConnected(WithDrawalActivity.this)) {
            ToastUtils.show(R.string.connect_error);
            return;
        }
        String token = UserManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            showNoTokenError();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        RequestParams requestParams = new RequestParams();
        viewModel.requestBalance(token, requestParams).observe(WithDrawalActivity.this, new Observer<ApiResult<BalanceInfo>>() {
            @Override
            public void onChanged(ApiResult<BalanceInfo> response) {
                // The dialog is dismissed before the code is examined, so it closes whatever the
                // outcome.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (response.code != 200) {
                    // 未绑定银行卡
                    if (response.code == 4000803) {
                        BindBankActivity.launch(WithDrawalActivity.this);
                    } else if (response.code == 4000804) {
                        // 实名认证
                        RealIdentityActivity.launch(WithDrawalActivity.this);
                    }
                    // This check runs apart from the one above, so code 4000803 both launches
                    // BindBankActivity and toasts the server message.
                    if (response.code == 4000302 || response.code == 4000353) {
                        showNoTokenError();
                    } else {
                        ToastUtils.show(response.message);
                    }
                    return;
                }
                if (response.code == 200) {
                    // A 200 with null data shows "0.00元" and leaves withdrawContent null.
                    if (response.data != null) {
                        balanceText.setText(response.data.money + "元");
                        withdrawContent = response.data.content;
                    } else {
                        balanceText.setText("0.00元");
                    }
                }
            }
        });
    }

    public final void loadBankCards() {
        if (!NetworkUtils.isConnected(WithDrawalActivity.this)) {
            ToastUtils.show(R.string.connect_error);
            return;
        }
        String token = UserManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            showNoTokenError();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.requestBankCards(token).observe(WithDrawalActivity.this, new Observer<ApiResult<List<BankCard>>>() {
            @Override
            public void onChanged(ApiResult<List<BankCard>> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (response.code != 200) {
                    if (response.code == 4000302 || response.code == 4000353) {
                        showNoTokenError();
                    } else {
                        ToastUtils.show(response.message);
                    }
                    return;
                }

                if (response.code == 200) {
                    // Sets the label once per card in turn, so it ends up showing the masked
                    // number of the last card in the list.
                    if (!response.getData().isEmpty()) {
                        hasBankCard = true;
                        for (int i = 0; i < response.getData().size(); i++) {
                            bankCardText.setText(MaskUtils.format(response.getData().get(i).accNo));
                        }
                    } else {
                        bankCardText.setText("添加银行卡");
                        // The label becomes clickable only in the empty case; nothing here removes
                        // the listener later.
                        bankCardText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindBankActivity.launch(WithDrawalActivity.this);
                            }
                        });
                        hasBankCard = false;
                    }
                }
            }
        });
    }

    public final void fetchVerifyToken(String token) {
        // Unlike the other request methods, this one checks neither connectivity nor an empty
        // token and shows no loading dialog; a non-200 response or a null verifyToken ends without
        // any message.
        SmsRepository.getVerifyToken(token).observe(WithDrawalActivity.this, new Observer<ApiResult<VerifyTokenInfo>>() {
            @Override
            public void onChanged(ApiResult<VerifyTokenInfo> response) {
                if (response.code == 200) {
                    if (response.data.verifyToken != null) {
                        startRealIdentity(response.data.verifyToken);
                    }
                }
            }
        });
    }

    public final void startRealIdentity(String token) {
        if (token != null) {
            // A fresh callback is created for each verification run; it reads amountType when the
            // result arrives.
            CloudRealIdentityTrigger.startVerifyByNative(WithDrawalActivity.this, token, createIdentityCallback());
        }
    }

    /**
     * 初始化实名认证回调
     */
    public final ALRealIdentityCallback createIdentityCallback() {
        return new ALRealIdentityCallback() {
            @Override
            public void onAuditResult(ALRealIdentityResult result, String verifyToken) {
                // On a pass, the flow dispatches on amountType a second time, to the request that
                // matches the mode; results other than the three handled here do nothing.
                if (result == ALRealIdentityResult.AUDIT_PASS) {
                    if (Integer.valueOf(amountType) == 1) {
                        sendCashWithdrawal();
                    } else if (Integer.valueOf(amountType) == 2) {
                        submitWithdrawalAll();
                    }
                } else if (result == ALRealIdentityResult.AUDIT_FAIL) {
                    showErrorToast();
                } else if (result == ALRealIdentityResult.AUDIT_NOT) {
                    showErrorToast();
                }
            }
        };
    }

    /**
     * 去提现
     */
    public final void sendCashWithdrawal() {
        LogUtils.d(TAG, "sendCashWithdrawalRequest()......");

        if (!NetworkUtils.isConnected(WithDrawalActivity.this)) {
            ToastUtils.show(R.string.connect_error);
            return;
        }
        if (amount == null) {
            return;
        }

        // Enforces a minimum of 10, so "9.99" shows the limit toast and sends nothing, while "10"
        // continues.
        double money = Double.valueOf(amount);
        if (money < 10) {
            ToastUtils.show(R.string.cash_withdrawal_limit);
            return;
        }
        String token = UserManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            showNoTokenError();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        RequestParams param = new RequestParams();
        // The request carries only the token and empty params; the server decides the amount.
        viewModel.requestWithdrawal(token, param).observe(WithDrawalActivity.this, new Observer<ApiResult<Object>>() {
            @Override
            public void onChanged(ApiResult<Object> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (response.code != 200) {
                    // 未绑定银行卡
                    if (response.code == 4000803) {
                        BindBankActivity.launch(WithDrawalActivity.this);
                    } else if (response.code == 4000804) {
                        // 实名认证
                        RealIdentityActivity.launch(WithDrawalActivity.this);
                    }
                    if (response.code == 4000302 || response.code == 4000353) {
                        showNoTokenError();
                    } else {
                        ToastUtils.show(response.message);
                    }
                    return;
                }
                WithdrawSuccessDialog successDialog = new WithdrawSuccessDialog();
                // The dialog is shown before its listener is set; confirming it opens
                // WalletActivity with 1, matching this mode.
                successDialog.show(getSupportFragmentManager(), "CashWithdrawalSuccessDialog");
                successDialog.setOnSuccessListener(new WithdrawSuccessDialog.OnSuccessListener() {
                    @Override
                    public void onSuccess() {
                        WalletActivity.launch(WithDrawalActivity.this, 1);
                    }
                });
            }
        });
    }

    /**
     * 去提现
     */
    public final void submitWithdrawalAll() {
        if (!NetworkUtils.isConnected(WithDrawalActivity.this)) {
            ToastUtils.show(R.string.connect_error);
            return;
        }
        String token = UserManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            showNoTokenError();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        RequestParams param = new RequestParams();
        // Mirrors sendCashWithdrawal but skips the amount check, since mode 2 does not rely on the
        // intent amount.
        viewModel.requestWithdrawAll(token, param).observe(WithDrawalActivity.this, new Observer<ApiResult<BalanceInfo>>() {
            @Override
            public void onChanged(ApiResult<BalanceInfo> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (response.code != 200) {
                    // 未绑定银行卡
                    if (response.code == 4000803) {
                        BindBankActivity.launch(WithDrawalActivity.this);
                    } else if (response.code == 4000804) {
                        // 实名认证
                        RealIdentityActivity.launch(WithDrawalActivity.this);
                    }
                    if (response.code == 4000302 || response.code == 4000353) {
                        showNoTokenError();
                    } else {
                        ToastUtils.show(response.message);
                    }
                    return;
                }
                WithdrawSuccessDialog successDialog = new WithdrawSuccessDialog();
                successDialog.show(getSupportFragmentManager(), "CashWithdrawalSuccessDialog");
                successDialog.setOnSuccessListener(new WithdrawSuccessDialog.OnSuccessListener() {
                    @Override
                    public void onSuccess() {
                        // Opens WalletActivity with 2, matching the withdraw-all mode.
                        WalletActivity.launch(WithDrawalActivity.this, 2);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cash_withdrawal_back:
                finish();
                break;
            case R.id.cash_withdrawal_button:
                // The token is read without an emptiness check and handed to fetchVerifyToken as
                // is.
                String token = UserManager.getInstance().getToken();
                // The card check comes before the mode dispatch, so without a card neither mode
                // starts verification.
                if (!hasBankCard) {
                    BindBankActivity.launch(WithDrawalActivity.this);
                    return;
                }
                if (Integer.valueOf(amountType) == 1) {
                    fetchVerifyToken(token);
                } else if (Integer.valueOf(amountType) == 2) {
                    // Shows the server's confirmation text; verification starts only after the
                    // user confirms.
                    if (withdrawContent != null) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(WithDrawalActivity.this);
                        confirmDialog.setContent(withdrawContent);
                        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                fetchVerifyToken(token);
                            }
                        });
                        confirmDialog.show();
                    } else {
                        ToastUtils.show("暂无可提现余额");
                    }
                }
                break;
        }
    }

    /**
     * Stores both strings as extras; amountType must parse as an integer, because initData and
     * onClick call Integer.valueOf on it.
     */
    public static void start(Activity activity, String amounts, String amountType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WithDrawalActivity.class);
        intent.putExtra(availableAmountsKey, amounts);
        intent.putExtra(amountTypeKey, amountType);
        activity.startActivity(intent);
    }

    public final void showErrorToast() {
        // Used for both AUDIT_FAIL and AUDIT_NOT; it shows an error-icon TipDialog with the
        // real-identity error string and leaves the user on this screen.
        TipDialog.create(WithDrawalActivity.this, R.string.realIdentity_error, TipDialog.IconType.ICONTYPE_ERROR).show();
    }
}
