/*
 * Form for adding or editing the user's withdrawal bank card. On create it fetches the current
 * account through DataViewModel.getBankList. If a WithdrawAccount is parsed, it fills the form and
 * switches the title and button to edit mode; a null parse marks the card as new. Submitting
 * validates name, card number, bank name, phone and ID number in that order, then sends a
 * BankBinding through editBank. On success it sets RESULT_OK and finishes, and the caller that
 * started it with request code 1 receives that result.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import com.milavia.yehou.R;

import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.dynamic.viewmodel.BankBinding;
import app.dynamic.viewmodel.DataViewModel;
import app.dynamic.viewmodel.WithdrawAccount;
import app.net.ResponseList;
import app.util.NetworkUtil;
import app.util.KeyboardUtil;
import app.util.ToastUtils2;
import app.util.JsonUtils;
import app.ui.widget.IconToast;

public class BindBankActivity extends BaseActivity implements View.OnClickListener {
    public EditText nameInput;
    public EditText cardNumInput;
    public EditText idCardInput;
    public EditText telInput;
    public EditText bankNameInput;
    public TextView submitButton;
    public TextView titleText;
    public CenteredDialog loadingDialog;
    /**
     * True only when loadBankCard got a success result without a saved account. It decides which
     * success toast submitBankCard shows. It stays false when the fetch fails or is skipped, so
     * the edit toast appears in those cases.
     */
    public boolean isNewCard;
    public BankBinding bankCardRequest;
    /**
     * Obtained from ViewModelProvider, so the same instance is kept for this activity across
     * configuration changes.
     */
    public DataViewModel bankCardViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    public final void initView() {
        Toolbar toolbar = findViewById(R.id.bank_tool_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingDialog = new CenteredDialog(this);
        submitButton = findViewById(R.id.tv_commit);
        nameInput = findViewById(R.id.edt_name);
        cardNumInput = findViewById(R.id.edt_back_card);
        idCardInput = findViewById(R.id.edt_id_card);
        telInput = findViewById(R.id.edt_phone);
        bankNameInput = findViewById(R.id.edt_fill_bank);
        titleText = findViewById(R.id.tv_title);

        submitButton.setOnClickListener(this);
        // Focuses the name field and opens the keyboard as the screen appears.
        KeyboardUtil.focusAndShowKeyboard(this, nameInput);

    }

    public final void initData() {
        bankCardViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        loadBankCard();
    }

    public final void loadBankCard() {
        // With no network it shows a toast and skips the fetch, leaving the form empty and
        // isNewCard false.
        if (!NetworkUtil.isNetworkAvailable(this)){
            ToastUtils2.showToastResId(R.string.network_unavailable);
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        bankCardViewModel.getBankList().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> objectResponseList) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Result codes: 1 is success, 2 shows the expired-login dialog, and anything else
                // shows resultStr.
                int resultCode = objectResponseList.resultCode;
                if (resultCode == 1) {
                    if (resultCode == 1) {
                        // data is treated as a JSON string and parsed into WithdrawAccount. A null
                        // result means no card is saved yet.
                        WithdrawAccount withdrawAccount = JsonUtils.fromJson((String) objectResponseList.data, WithdrawAccount.class);
                        if (withdrawAccount != null) {
                            isNewCard = false;
                            populateForm(withdrawAccount);
                        } else {
                            isNewCard = true;
                        }
                        // Moves the cursor to the end of any prefilled name.
                        nameInput.setSelection(nameInput.getText().length());
                    }
                } else if (resultCode == 2) {
                    showTokenExpiredDialog();
                } else {
                    ToastUtils2.showToast(objectResponseList.resultStr);
                }
            }
        });
    }

    /**
     * Copies each saved field into its matching input and relabels the button and title for
     * editing.
     */
    public final void populateForm(WithdrawAccount account) {
        nameInput.setText(account.name);
        cardNumInput.setText(account.cardNum);
        idCardInput.setText(account.idCard);
        telInput.setText(account.tel);
        bankNameInput.setText(account.bankName);
        submitButton.setText("修改");
        titleText.setText("修改银行卡");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_commit) {
            submitBankCard();
        }
    }

    /**
     * The first failing check shows a toast and returns without sending anything. Inputs are not
     * trimmed, so text made only of spaces passes the emptiness checks.
     */
    public final void submitBankCard() {
        String cardNum = cardNumInput.getText().toString();
        String name = nameInput.getText().toString();
        String idCard = idCardInput.getText().toString();
        String tel = telInput.getText().toString();
        String bankName = bankNameInput.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtils2.showToastResId(R.string.warn_please_input_name);
            return;
        }

        if (TextUtils.isEmpty(cardNum)) {
            ToastUtils2.showToastResId(R.string.warn_please_input_card_num);
            return;
        }

        if (TextUtils.isEmpty(bankName)) {
            ToastUtils2.showToastResId(R.string.warn_please_fill_bank_name);
            return;
        }
        // 验证手机号
        String regex = "[1]\\d{10}";
        if (!tel.matches(regex)) {
            IconToast.makeIconText(BindBankActivity.this, "手机号码格式错误", IconToast.IconType.ICONTYPE_ERROR).show();
            return;
        }else {
            if(TextUtils.isEmpty(tel)){
                ToastUtils2.showToastResId(R.string.warn_please_input_tel_head);
                return;
            }else if (tel.length() != 11){
                ToastUtils2.showToastResId(R.string.warn_please_input_tel_head);
                return;
            }
        }

        if (TextUtils.isEmpty(idCard)){
            ToastUtils2.showToastResId(R.string.warn_please_input_id_card);
            return;
        }else{
            // Only the length is checked: any 18 characters are accepted.
            if( idCard.length() != 18){
                ToastUtils2.showToastResId(R.string.warn_please_input_id_card);
                return;
            }
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        bankCardRequest = new BankBinding();
        bankCardRequest.name = name;
        bankCardRequest.cardNum = cardNum;
        bankCardRequest.bankName = bankName;
        bankCardRequest.tel = tel;
        bankCardRequest.idCard = idCard;
        // type is set to 2 for every submission, whether the card is new or edited.
        bankCardRequest.type = 2;
        bankCardViewModel.editBank(bankCardRequest)
                .observe(this, new Observer<ResponseList<Object>>() {
                    @Override
                    public void onChanged(ResponseList<Object> result) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        int resultCode = result.resultCode;
                        String resultStr = result.resultStr;
                        // On success the toast depends on isNewCard, and both branches finish with
                        // RESULT_OK. On failure the server's resultStr is shown and the form stays
                        // open.
                        if (resultCode == 1) {
                            if (resultCode == 1) {
                                if (isNewCard) {
                                    ToastUtils2.showToast("绑卡成功！");
                                    finishApp();
                                } else if (!isNewCard) {
                                    ToastUtils2.showToast("修改成功！");
                                    finishApp();
                                }
                            }
                        } else {
                            ToastUtils2.showToast(resultStr);
                        }
                    }
                });

    }

    /**
     * Finishes only this activity, passing RESULT_OK and an empty intent back to the caller.
     */
    public final void finishApp() {

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);

        finish();
    }

    public static void start(Activity from) {
        if (from == null) {
            return;
        }

        Intent intent = new Intent(from, BindBankActivity.class);
        // The caller's onActivityResult receives request code 1 together with the RESULT_OK set in
        // finishApp.
        from.startActivityForResult(intent, 1);

    }
}
