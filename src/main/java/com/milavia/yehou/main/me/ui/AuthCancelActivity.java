/*
 * Account cancellation screen: it shows the signed-in user's phone number, requests an SMS code
 * for that number, and submits the code to cancel the account. A 60-second CountDownTimer posts
 * the remaining milliseconds into countdownLiveData, and that field's observer relabels the send
 * button, then makes it clickable again when 0L arrives. Both network calls return LiveData that
 * is observed with this activity as owner. Each call shows loadingDialog before the request and
 * dismisses it in the observer. After a successful cancel, the code logs out of chat, clears the
 * session, the stored token and the shared preferences, then opens the login screen and finishes.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.milavia.yehou.R;
import com.milavia.yehou.login.ui.LoginActivity;

import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.data.user.UserApiCalls;
import app.config.UserSession;
import app.net.ResponseList;
import app.util.SpUtil;
import app.util.UserPrefs;
import app.util.ToastUtils2;
import app.ui.widget.IconToast;
import app.dynamic.viewmodel.PhoneVerify;
import chat.client.ChatClient;
import app.model.UserInfo;

public class AuthCancelActivity extends BaseActivity implements View.OnClickListener {


    public EditText codeInput;
    public TextView sendCodeButton;
    public TextView submitButton;
    public CenteredDialog loadingDialog;
    public boolean codeSent;
    /**
     * Holds the remaining milliseconds from countdownTimer, with 0L meaning the countdown has
     * ended. postValue hands each tick to the observer on the main thread.
     */
    public MutableLiveData<Long> countdownLiveData = new MutableLiveData<>();
    public TextView telText; // 手机号显示控件
    /**
     * Copied from the session in initData. sendCode does nothing while this is null, and
     * submitCode sends it together with the entered code.
     */
    public String tel; // 手机号


    @Override
    public int getLayoutId() {
        return R.layout.activity_cancel_auth_next;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData(); // 数据初始化
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        telText = findViewById(R.id.tv_tel);
        submitButton = findViewById(R.id.tv_next);
        codeInput = findViewById(R.id.edt_edit);
        sendCodeButton = findViewById(R.id.tv_get_code);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        loadingDialog = new CenteredDialog(this);

        // The observer is bound to this activity's lifecycle. Example: a tick at 45,300 ms shows
        // 45秒, because integer division drops the fraction.
        countdownLiveData.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long millisUntilFinished) {
                if (millisUntilFinished == 0L) {
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setText(R.string.text_get_phone_code);
                } else {
                    sendCodeButton.setText((millisUntilFinished / 1000) + "秒");
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, so nothing posts into countdownLiveData after the screen
        // is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks. It starts only after sendSms reports resultCode 1.
     */
    public CountDownTimer countdownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            countdownLiveData.postValue(millisUntilFinished);

        }
        @Override
        public void onFinish() {
            countdownLiveData.postValue(0L);
        }
    };


    /**
     * If no user is signed in, tel stays null and the phone label is left unchanged.
     */
    public final void initData() {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            // Appending "" turns a null number into the text "null" instead of passing null to
            // setText.
            telText.setText(userInfo.getTel()+"");
            tel = userInfo.getTel();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_get_code) {
            sendCode(v);
        } else if (viewId == R.id.tv_next) {
            submitCode();
        }
    }


    /**
     * The only check is that the code is non-empty. The code and tel are then wrapped in a
     * PhoneVerify and sent to userCancel.
     */
    public final void submitCode() {
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            IconToast.makeIconText(this, "请输入验证码", IconToast.IconType.ICONTYPE_ERROR).show();
            return;
        }
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        PhoneVerify verify = new PhoneVerify();
        verify.code = code;
        verify.tel = tel;
        UserApiCalls.userCancel(verify).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // resultCode 1 means success. Any other code shows resultStr and leaves the
                // session as it was, so the user can try again.
                if (result.resultCode == 1) {
                    // 注销成功
                    ToastUtils2.showToastResId(R.string.functional_delete_success);
                    // Teardown runs in this order: chat logout, then the in-memory session fields,
                    // then the persisted token and all SpUtil data, and only then the login screen
                    // is opened.
                    ChatClient.getInstance().logout();
                    UserSession.getInstance().getUserInfo().clean();
                    UserSession.getInstance().setLoginToken(null);
                    UserSession.getInstance().setLoginUid(null);
                    UserPrefs.saveToken(AuthCancelActivity.this, "");
                    SpUtil.clear();
                    LoginActivity.startLogin(AuthCancelActivity.this, false);
                    finish();
                } else {
                    ToastUtils2.showToast(result.resultStr);
                }
            }
        });
    }

    /**
     * v is the tapped send button. It is captured so that the failure branch can make it clickable
     * again.
     */
    public final void sendCode(View v) {
        if (tel == null) {

            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // Blocks repeat taps while the request runs. A failed request re-enables the button at once;
        // otherwise the countdown observer re-enables it when it posts 0L.
        v.setClickable(false);
        UserApiCalls.sendSms(tel, 1).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (result.getResultCode() == 1) {
                    // On success the countdown begins, focus moves to the code field, and codeSent
                    // records that a code was sent.
                    countdownTimer.start();
                    codeInput.requestFocus();

                    codeSent = true;
                    IconToast.makeIconText(AuthCancelActivity.this, result.getResultStr(), IconToast.IconType.ICONTYPE_SUCCEED).show();
                } else {
                    v.setClickable(true);
                    IconToast.makeIconText(AuthCancelActivity.this, result.getResultStr(), IconToast.IconType.ICONTYPE_ERROR).show();
                }

            }
        });
    }


    /**
     * A null caller makes this a no-op.
     */
    public static void start(Activity from) {
        if (from == null) {
            return;
        }

        Intent intent = new Intent(from, AuthCancelActivity.class);
        from.startActivity(intent);

    }
}
