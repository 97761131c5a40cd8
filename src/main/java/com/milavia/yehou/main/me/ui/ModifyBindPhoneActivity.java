/*
 * Lets the user replace the bound phone number by first requesting an SMS code, then submitting
 * phone, code and password. requestSmsCode sends the phone through UserApiCalls.sendSms, stores
 * the returned smsToken and starts a timer that locks the send button. submitBindPhone validates
 * the fields, checks the network and login token, and sends a BindPhoneRequest carrying that
 * smsToken through DataViewModel. On success the cached user's phone number is updated and the
 * screen closes. onCreate runs initViews, which builds the views, view model and timer, before
 * initData.
 */
package com.milavia.yehou.main.me.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.yehou.R;

import app.config.UserSession;
import app.core.common.model.BindPhoneRequest;
import app.core.common.sms.model.SmsTokenResponse;
import app.data.user.UserApiCalls;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.base.BaseActivity;
import app.net.ResponseList;
import app.net.ResponseWrapper;
import app.ui.dialog.CenteredDialog;
import app.util.JsonUtils;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.ToastUtils2;

/**
 * 修改绑定手机号的界面
 */
public class ModifyBindPhoneActivity extends BaseActivity implements View.OnClickListener {
    public EditText codeEdit;
    public EditText phoneEdit;
    public EditText passwordEdit;

    public TextView submitButton;
    public TextView titleText;
    public TextView sendCodeButton;

    public CenteredDialog loadingDialog;
    public DataViewModel viewModel;
    public LinearLayout hintLayout;
    /**
     * Null until a send succeeds, so a submit before that sends a null smsToken.
     */
    public String smsToken;//每次获取验证码时token都会变，直到 // 提交修改手机时终值确定

    public SendCodeCountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.content_settings_modify_bind_phone_info;
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ModifyBindPhoneActivity.this.finish();
            }
        });

        sendCodeButton = findViewById(R.id.tv_send_code);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        passwordEdit = findViewById(R.id.et_password);
        submitButton = findViewById(R.id.tv_submit);
        titleText = findViewById(com.luck.picture.lib.R.id.toolbar_title);
        titleText.setText(R.string.modify_bind_phone);
        hintLayout = findViewById(R.id.ll_hint);
        hintLayout.setVisibility(View.GONE);

        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        loadingDialog = new CenteredDialog(this);
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // 60000 ms in total with a 1000 ms interval: the button counts down from about 60s to 1s,
        // then onFinish restores it.
        countDownTimer = new SendCodeCountDownTimer(60000, 1000);
    }

    /**
     * 提交手机绑定
     */
    public final void submitBindPhone() {
        LogUtils2.debug(className, "sendModifyBindPhoneRequest()......");
        // Declared final so the observer can write it to the cached user on success.
        final String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.showToastResId(R.string.input_phone);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils2.showToastResId(R.string.input_code);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils2.showToastResId(R.string.input_password);
            return;
        }

        // Checked after the empty check: "12345" is rejected and "123456" passes. There is no
        // upper limit and no rule on content.
        if (password.length() < 6) {
            ToastUtils2.showToastResId(R.string.input_password_length);
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.common_network_error);
            return;
        }

        // 检查Token
        String token = UserSession.getInstance().getLoginToken();
        // An empty token stops here, before the loading dialog is shown.
        if (TextUtils.isEmpty(token)) {
            showTokenExpiredDialog();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        BindPhoneRequest bindPhone = new BindPhoneRequest();
        bindPhone.code = code;
        // Carries whichever token the most recent successful send returned.
        bindPhone.smsToken = smsToken;
        bindPhone.password = password;
        bindPhone.tel = phone;

        viewModel.modifyBindPhone(token, bindPhone).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (result.code) {
                    // The cached user is updated only if present, then the activity closes.
                    case 200: {
                        // 绑定成功
                        if (UserSession.getInstance().getUserInfo() != null) {
                            UserSession.getInstance().getUserInfo().setTel(phone);
                        }

                        ToastUtils2.showToastResId(R.string.modify_success);
                        finish();
                        break;
                    }

                    // Both codes are handled as an expired session.
                    case 4000302:
                    case 4000353: {
                        ModifyBindPhoneActivity.this.showTokenExpiredDialog();
                        break;
                    }

                    default: {
                        ToastUtils2.showToast(result.message);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    public final void requestSmsCode() {
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.showToastResId(R.string.input_phone);
            return;
        }

        // Only 2 is treated as an invalid token here. Any other failure shows a generic
        // send-failed message, not the server's.
        UserApiCalls.sendSms(phone, 1).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> result) {
                int code = result.resultCode;
                // Code 1 is success: data is read as a JSON string and parsed into
                // SmsTokenResponse. The timer starts only here, so a failed send leaves the button
                // clickable.
                if (code == 1) {
                    smsToken = JsonUtils.fromJson((String) result.data, SmsTokenResponse.class).getSmsToken();
                    countDownTimer.start();
                } else if (code == 2) {
                    showTokenExpiredDialog();
                } else {
                    ToastUtils2.showToastResId(R.string.sms_send_failed);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    public final void initData() {
        UserSession.getInstance().getUserInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_code: {
                requestSmsCode();
                break;
            }
            case R.id.tv_submit: {
                submitBindPhone();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further ticks or a later onFinish from touching views after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public class SendCodeCountDownTimer extends CountDownTimer {
        public SendCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Skips restoring the button while the activity is closing.
            if (isFinishing()) {
                return;
            }
            sendCodeButton.setText(R.string.send_code);
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button locked for the whole countdown. Integer
            // division truncates, so 45500 ms remaining shows 45s.
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
