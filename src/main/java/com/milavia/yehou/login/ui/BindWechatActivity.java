/*
 * Lets a user who signed in through WeChat bind a phone number by SMS code. Tapping the code
 * button checks the phone, requests a code and starts a 60-second timer; the timer feeds
 * countdownLiveData, whose observer rewrites the button label. Tapping bind validates the input
 * and sends a type-4 login request carrying the openid and nickName that launch put on the intent.
 * A success response fills UserSession, then routes by registerStatus to the main screen, a face
 * check, or the profile screen. The face-check results come back through the LoginNavigator
 * methods onNoFace and onVerified.
 */
package com.milavia.yehou.login.ui;

import android.app.Activity;
import android.content.Context;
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
import com.milavia.yehou.main.me.ui.WebActivity;
import com.milavia.yehou.main.ui.MainActivity;

import app.feature.base.BaseActivity;
import app.helper.RealIdentityHelper;
import app.data.user.UserApiCalls;
import app.net.ResponseList;
import app.config.UserSession;
import app.util.SpUtil;
import app.util.JsonUtils;
import app.ui.widget.IconToast;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.MessageDialog2;
import chat.client.ChatClient;
import app.model.ExtraInfo;
import app.model.UserInfo;
import app.data.login.LoginRegReq;

/**
 *微信登录绑定手机号
 */
public class BindWechatActivity extends BaseActivity implements View.OnClickListener, RealIdentityHelper.LoginNavigator {
    public EditText phoneEdit;
    public TextView bindButton;
    public EditText codeEdit;
    public TextView codeButton;
    public CenteredDialog loadingDialog;
    /**
     * Holds the milliseconds left on the SMS countdown; the value 0 signals the end and restores
     * the button.
     */
    public MutableLiveData<Long> countdownLiveData = new MutableLiveData<>();
    /**
     * Set to true once a code request has succeeded.
     */
    public boolean codeSent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_wechat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        // The activity is passed for every argument; it also implements
        // RealIdentityHelper.LoginNavigator, whose onNoFace and onVerified methods are defined
        // below.
        authPresenter = new RealIdentityHelper(this, this, this, this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        phoneEdit = findViewById(R.id.et_phone_input);
        bindButton = findViewById(R.id.btn_bind);
        codeEdit = findViewById(R.id.et_code_input);
        codeButton = findViewById(R.id.tv_get_code);
        codeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        loadingDialog = new CenteredDialog(this);
        countdownLiveData.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long ms) {
                // Only onFinish posts 0. Tick values are shown as whole seconds by integer
                // division, so 42,350 ms displays as "42秒".
                if (ms == 0) {
                    codeButton.setClickable(true);
                    codeButton.setText(R.string.send_verify_code);
                } else {
                    codeButton.setText(ms / 1000 + "秒");
                }
            }
        });
    }

    public final void sendVerifyCode(View sendButton) {
        String phone = phoneEdit.getText().toString();
        if (!checkPhone(phone)) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The button stays unclickable while the request runs and during the countdown. It becomes
        // clickable again on a failed response or when the countdown reaches 0.
        sendButton.setClickable(false);
        UserApiCalls.sendSms(phone, 1).observe(BindWechatActivity.this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A result code of 1 is handled as success: the countdown starts and focus moves
                // to the code field.
                if (result.getResultCode() == 1) {
                    countDownTimer.start();
                    codeEdit.requestFocus();
                    codeSent = true;
                    IconToast.makeIconText(BindWechatActivity.this, result.getResultStr(), IconToast.IconType.ICONTYPE_SUCCEED).show();
                } else {
                    IconToast.makeIconText(BindWechatActivity.this, result.getResultStr(), IconToast.IconType.ICONTYPE_ERROR).show();
                    sendButton.setClickable(true);
                }
            }
        });
    }


    /**
     * Counts down 60 seconds in 1-second ticks. postValue hands each value to the LiveData
     * observer on the main thread.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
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
     * The two extras set here are read back in bindAccount, so the screen must be opened through
     * this method for the request to carry them.
     */
    public static void launch(Activity context, String openid, String nickName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BindWechatActivity.class);
        intent.putExtra("openid", openid);
        intent.putExtra("nickName", nickName);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                bindAccount(phoneEdit.getText().toString(), codeEdit.getText().toString());
                break;
            case R.id.tv_get_code:
                sendVerifyCode(v);
                break;
            default:
                break;
        }
    }

    public final void bindAccount(String phone, String vCode) {
        // The method stops here if validation fails; the failing check has already shown its own
        // toast.
        if (!checkBindInput(this, phone, vCode)) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        String openid = getIntent().getStringExtra("openid");
        String nickName = getIntent().getStringExtra("nickName");
        LoginRegReq loginRegReq = new LoginRegReq();
        loginRegReq.setTel(phone);
        loginRegReq.setCode(vCode);
        //4-微信登陆
        loginRegReq.setType(4);
        loginRegReq.setOpenid(openid);
        loginRegReq.setWxNickName(nickName);
        // The bind button is disabled until a response arrives and is re-enabled for every result
        // code.
        bindButton.setEnabled(false);
        UserApiCalls.loginReg(loginRegReq).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                bindButton.setEnabled(true);
                switch (result.resultCode) {
                    case 1:
                        //1-登陆成功
                        ExtraInfo extraInfo = JsonUtils.fromJson((String) result.data, ExtraInfo.class);
                        UserSession.getInstance().setLoginState(extraInfo.registerStatus);
                        UserSession.getInstance().setLoginToken(extraInfo.token);
                        UserSession.getInstance().setLoginUid(extraInfo.uid);
                        UserSession.getInstance().setUserInfo(extraInfo.userInfoVo);
                        SpUtil.put("USERINFO_KEY", JsonUtils.toJson(extraInfo.userInfoVo));
                        // Status 5 goes to login. A face check of type 3 runs only when
                        // headImgStatus is 0 and authFace is 1; otherwise login goes ahead
                        // directly.
                        if (extraInfo.registerStatus == 5) {
                            loginInfo = extraInfo.userInfoVo;
                            SpUtil.put("GENDER_KEY", loginInfo.getGender());
                            if (extraInfo.userInfoVo.getHeadImgStatus() == 0) {
                                if (extraInfo.authFace == 1) {
                                    //需要人脸识别
                                    authPresenter.checkFaceType(3);
                                } else {
                                    loginWithInfo(loginInfo);
                                }
                            } else {
                                loginWithInfo(loginInfo);
                            }
                        } else if (extraInfo.registerStatus == 4) {
                            //进入补全个人资料
                            startJushPerfect(BindWechatActivity.this);
                        } else if (extraInfo.registerStatus == 3) {
                            // Statuses 3 and 4 both open the profile screen. Any other status does
                            // nothing more after the session is stored.
                            startJushPerfect(BindWechatActivity.this);
                        }
                        break;
                    case 23:
                        // The dialog shows the server's message and cannot be cancelled;
                        // confirming it opens a web page in WebActivity.
                        MessageDialog2 dialog = new MessageDialog2(BindWechatActivity.this, result.resultStr);
                        dialog.setCancelable(false);
                        dialog.setOnConfirmListener(new MessageDialog2.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                WebActivity.launch(BindWechatActivity.this, "https://YOUR_TENANT_ID.kefu.easemob.com/webim/im.html?configId=YOUR_CONFIG_ID");
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "dialg_frozen");
                        break;
                    default:
                        // For other codes a toast is shown only when the server sent a message.
                        if (result.getResultStr() != null) {
                            IconToast.makeIconText(BindWechatActivity.this, result.getResultStr(), IconToast.IconType.ICONTYPE_INFO).show();
                        }
                        break;
                }
            }
        });
    }

    public final boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            IconToast.makeIconText(this, "请输入手机号码", IconToast.IconType.ICONTYPE_ERROR).show();
            return false;
        }
        // Requires exactly 11 digits starting with 1. For example, "12345678901" passes, while a
        // 10-digit number or one starting with 2 fails.
        if (!phone.matches("[1]\\d{10}")) {
            IconToast.makeIconText(this, "手机号码格式错误", IconToast.IconType.ICONTYPE_ERROR).show();
            return false;
        }
        return true;
    }

    public final boolean checkBindInput(Context context, String phone, String vCode) {
        // The checks run in order (empty phone, empty code, phone format, code shorter than 4),
        // and only the first failure is shown; a code of "123" fails the last check.
        if (TextUtils.isEmpty(phone)) {
            IconToast.makeIconText(this, "请输入账号", IconToast.IconType.ICONTYPE_ERROR).show();
            return false;
        }
        if (TextUtils.isEmpty(vCode)) {
            IconToast.makeIconText(this, "请输入验证码", IconToast.IconType.ICONTYPE_ERROR).show();
            return false;
        }
        if (!phone.matches("[1]\\d{10}")) {
            IconToast.makeIconText(this, "手机号码格式错误", IconToast.IconType.ICONTYPE_ERROR).show();
            return false;
        } else if (vCode == null || vCode.length() < 4) {
            IconToast.makeIconText(this, "验证码错误", IconToast.IconType.ICONTYPE_ERROR).show();
            return false;
        }
        return true;
    }

    public final void goToMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Cancelling stops ticks from posting to the LiveData after the activity is gone.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (authPresenter != null) {
            authPresenter = null;
        }
    }

    public UserInfo loginInfo;
    public RealIdentityHelper authPresenter;

    public final void loginWithInfo(UserInfo userInfo) {
        // The chat login and profile update run only when both the account id and token are
        // non-empty. goToMain runs either way.
        if (!TextUtils.isEmpty(userInfo.getNimAccid()) && !TextUtils.isEmpty(userInfo.getNimToken())) {
            ChatClient.getInstance().login(userInfo.getNimAccid(), userInfo.getNimToken());
            ChatClient.getInstance().updateUserInfo(userInfo.getHeadImgThum(), userInfo.getNickName(), userInfo.getGender(), userInfo.getBirthday());
        }
        goToMain(BindWechatActivity.this);
    }

    @Override
    public void onNoFace() {
        // Opens the avatar screen when the face check reports no face.
        PerfectAvatarActivity.start(this);
    }

    @Override
    public void onVerified() {
        // Passes 3, the same type that bindAccount gives checkFaceType.
        PerfectFaceActivity.start(this, 3);
    }

    public final void startJushPerfect(Context context) {
        // Starts the profile-completion screen without finishing this activity, so Back returns to
        // the bind form.
        Intent intent = new Intent(context, JushPerfectActivity.class);
        context.startActivity(intent);
    }
}
