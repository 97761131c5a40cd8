/*
 * Lets the user enter or change an account number and name for a withdrawal account of type 1, and
 * reports RESULT_OK to the caller after a successful save. onCreate runs initView, which binds the
 * inputs and focuses the name field, and then initData, which gets DataViewModel and loads the
 * current binding. loadBindInfo parses the returned JSON into a WithdrawAccount, fills the fields
 * and sets the bound flag. submitBinding later reads that flag to choose its success toast.
 * Callers open the screen with launchForResult, which uses request code 2.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import com.milavia.yehou.R;

import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.dynamic.viewmodel.BankBinding;
import app.dynamic.viewmodel.DataViewModel;
import app.dynamic.viewmodel.WithdrawAccount;
import app.net.ResponseList;
import app.util.JsonUtils;
import app.util.KeyboardUtil;
import app.util.NetworkUtil;
import app.util.ToastUtils2;

public class ZfbWalletActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView submitButton;
    public EditText accountInput, nameInput;
    public DataViewModel viewModel;
    public CenteredDialog loadingDialog;
    /**
     * Set by loadBindInfo: false when an existing account was parsed and true when none was.
     * submitBinding shows the binding toast when it is true and the change toast when it is false.
     */
    public boolean bound = false;

    /**
     * The result intent is empty, so the caller receives only RESULT_OK for request code 2.
     */
    public final void finishWithResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Without a network it returns before showing the dialog, so the fields stay empty and bound
     * keeps its default of false.
     */
    public final void loadBindInfo() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.tips_networkerror);
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.getBankList().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseBean) {

                if (getLoadingDialog(ZfbWalletActivity.this) != null) {
                    getLoadingDialog(ZfbWalletActivity.this).dismiss();
                }

                int resultCode = responseBean.resultCode;
                // Code 1 is success and 2 opens the token-expired dialog; any other code toasts
                // resultStr.
                if (resultCode == 1) {

                    if (resultCode == 1) {
                        // data is cast to String and parsed as JSON. A parse that yields null
                        // counts as no existing account.
                        String code = (String) responseBean.data;
                        WithdrawAccount account = JsonUtils.fromJson(code, WithdrawAccount.class);
                        if (account != null) {
                            bound = false;
                            fillAccount(account);
                        } else {
                            bound = true;
                        }
                        // set cursor to the end
                        EditText input = getNameInput(ZfbWalletActivity.this);
                        // Places the cursor after any name that fillAccount just wrote into the
                        // field.
                        input.setSelection(input.getText().length());
                    }
                } else if (resultCode == 2) {
                    showTokenExpiredDialog();
                } else {
                    ToastUtils2.showToast(responseBean.resultStr);
                }
            }
        });
    }

    /**
     * viewModel has to be assigned before loadBindInfo observes it; onCreate also runs initView
     * first, so the inputs exist when results arrive.
     */
    public final void initData() {
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        loadBindInfo();
    }

    public final void initView() {
        loadingDialog = new CenteredDialog(this);
        //绑定控件
        accountInput = findViewById(R.id.et_wallet_account);
        submitButton = findViewById(R.id.tv_submit);
        nameInput = findViewById(R.id.et_wallet_name);
        // focus & input
        KeyboardUtil.focusAndShowKeyboard(this, nameInput);
        //设置点击事件
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Only an empty account number blocks the request; an empty name is sent unchanged. The
     * binding type is always 1.
     */
    public final void submitBinding() {
        String account = accountInput.getText().toString();
        String name = nameInput.getText().toString();

        if (TextUtils.isEmpty(account)) {
            ToastUtils2.showToastResId(R.string.zfbWallet_etAccount);
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        BankBinding bankBinding = new BankBinding();
        bankBinding.type = 1;
        bankBinding.alipayNum = account;
        bankBinding.name = name;

        viewModel.editBank(bankBinding).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseBean) {

                if (getLoadingDialog(ZfbWalletActivity.this) != null) {
                    getLoadingDialog(ZfbWalletActivity.this).dismiss();
                }

                int resultCode = responseBean.resultCode;
                if (resultCode == 1) {
                    if (resultCode == 1) {
                        // Both branches finish with RESULT_OK and differ only in the toast. Any
                        // code other than 1, including 2, only toasts resultStr.
                        if (isBound(ZfbWalletActivity.this)) {
                            ToastUtils2.showToast("绑定成功！");
                            finishFrom(ZfbWalletActivity.this);
                        } else if (!isBound(ZfbWalletActivity.this)) {
                            ToastUtils2.showToast("修改成功！");
                            finishFrom(ZfbWalletActivity.this);
                        }
                    }
                } else {
                    ToastUtils2.showToast(responseBean.resultStr);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.tv_submit://点击提交
                submitBinding();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Also relabels the submit button with the edit label, so an existing binding reads as a
     * change.
     */
    public final void fillAccount(WithdrawAccount account) {
        accountInput.setText(account.alipayNum);
        nameInput.setText(account.name);
        submitButton.setText("修改");
    }


    /**
     * 跳转至支付宝绑定页面
     *
     * @param owner 上下文
     */
    public static void launchForResult(Activity owner) {
        // A null owner makes the call a no-op.
        if (owner == null) {
            return;
        }
        Intent intent = new Intent(owner, ZfbWalletActivity.class);
        // like startActivity, but expect a request and result
        owner.startActivityForResult(intent, 2);
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setBound(ZfbWalletActivity activity, boolean bound) {
        activity.bound = bound;
        return bound;
    }

    /**
     * Static accessors like this one let the anonymous observers reach instance fields.
     */
    public static CenteredDialog getLoadingDialog(ZfbWalletActivity activity) {

        return activity.loadingDialog;
    }

    public static boolean isBound(ZfbWalletActivity activity) {

        return activity.bound;
    }

    public static EditText getNameInput(ZfbWalletActivity activity) {

        return activity.nameInput;
    }

    public static void applyAccount(ZfbWalletActivity walletPickerActivity, WithdrawAccount data) {

        walletPickerActivity.fillAccount(data);
    }

    public static void finishFrom(ZfbWalletActivity walletActivity) {

        walletActivity.finishWithResult();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zfb_bind;
    }
}
