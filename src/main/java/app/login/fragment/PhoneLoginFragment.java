/*
 * Phone-number sign-in screen: the user enters a phone number, requests an SMS code, types the
 * code, ticks the agreement and submits. Button taps go through onClick, which drops rapid repeats
 * and dispatches by view id to sendCode or login. A one-minute CountDownTimer feeds countdownData,
 * whose observer relabels the send-code button and makes it clickable again. A successful login
 * response is stored in UserSession and SpUtil, and its register status picks the next screen: the
 * main screen after chat sign-in, profile completion, or a face check run by RealIdentityHelper,
 * which reports back through onNoFace or onVerified.
 */
package app.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.yehou.MainApplication;
import com.milavia.yehou.R;
import com.milavia.yehou.login.ui.JushPerfectActivity;
import com.milavia.yehou.login.ui.PerfectAvatarActivity;
import com.milavia.yehou.login.ui.PerfectFaceActivity;
import com.milavia.yehou.main.me.ui.WebActivity;
import com.milavia.yehou.main.ui.MainActivity;

import app.base.ui.BaseFragment;
import app.model.ExtraInfo;
import app.model.UserInfo;
import chat.client.ChatClient;
import app.config.UserSession;
import app.helper.RealIdentityHelper;
import app.data.user.UserApiCalls;
import app.data.login.LoginRegReq;
import app.ui.dialog.MessageDialog2;
import app.dynamic.viewmodel.DataViewModel;
import app.net.ResponseList;
import app.util.JsonUtils;
import app.util.KeyboardUtil;
import app.util.SpUtil;
import app.util.SystemInfo;
import app.util.UserPrefs;
import app.ui.widget.IconToast;

public class PhoneLoginFragment extends BaseFragment
        implements View.OnClickListener, RealIdentityHelper.LoginNavigator {

    /**
     * The view fields are assigned in initViews during onCreateView, so they are null until the
     * view exists, and nothing here clears them after onDestroyView.
     */
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView loginButton;
    public TextView sendCodeButton;
    public TextView extraLinkView;
    public TextView agreementText;
    public CheckBox agreementCheckBox;
    /**
     * Set only for register status 5, from the login response, and then handed to completeLogin.
     */
    public UserInfo userProfile;
    public RealIdentityHelper identityPresenter;
    /**
     * Becomes true after a successful SMS send; nothing in this class resets it.
     */
    public boolean codeSent;

    /**
     * Remaining countdown in milliseconds, posted by countDownTimer; the value 0 tells the
     * observer in initViews that the countdown is over.
     */
    public MutableLiveData<Long> countdownData = new MutableLiveData<>();

    /**
     * Runs for 60 seconds and ticks every second; onFinish posts 0 because ticks only report a
     * positive remainder, and 0 is the value that restores the button.
     */
    public CountDownTimer countDownTimer =
            new CountDownTimer(60000L, 1000L) {
                @Override
                public void onFinish() {
                    // send-code button restored
                    countdownData.postValue(0L);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // The observer turns this into whole seconds, so a tick at 42000 ms shows 42秒.
                    countdownData.postValue(millisUntilFinished);
                }
            };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean onBackPressed() {
        // Back pops the parent fragment manager's stack, returning to whatever entry was stacked
        // before this screen.
        getParentFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onClick(View v) {
        // When SystemInfo.isFastClick reports a fast click, the tap is ignored, so one burst of
        // taps cannot fire two SMS or login requests.
        if (SystemInfo.isFastClick()) {
            return;
        }
        
        switch (v.getId()) {
            // The back_button view is wired to the alternative login through openWechatLogin, not
            // to navigation.
            case R.id.back_button:
                openWechatLogin();
                break;
            case R.id.tv_codesend:
                // hide keyboard
                KeyboardUtil.hideKeyboard(getActivity());
                // send code
                sendCode(v);
                break;
            case R.id.tv_login:
                KeyboardUtil.hideKeyboard(getActivity());
                // Passes the raw field text; all checks happen in login through
                // validateLoginInput.
                login(phoneEdit.getText().toString(), codeEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container is not used here; the fragment manager
        // attaches the returned view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_phone, null);
        initViews(view);
        // A clickable root consumes touches, so they do not fall through to views beneath this
        // fragment.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the helper reference, which was built with this fragment as its navigator.
        if (identityPresenter != null) {
            identityPresenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is stopped with the view because its ticks drive sendCodeButton through
        // countdownData; nulling it means this instance cannot start it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNoFace() {
        // Called by RealIdentityHelper as this fragment's navigator; opens the avatar completion
        // screen.
        PerfectAvatarActivity.start(getActivity());
    }

    /**
     * Offsets count characters in the fixed string: 7 to 11 is the first four-character term and
     * 14 to 18 the second, each with an underline and a link. The colour spans run wider (7 to 12
     * and 13 to 19) and also tint the neighbouring spaces, so any change to the text means
     * recounting every offset.
     */
    public final SpannableString buildAgreementText() {
        SpannableString agreement = new SpannableString("已阅读并同意 用户协议 和 隐私政策 ");

        agreement.setSpan(new UnderlineSpan(), 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.launch(getContext(),"https://www.appsite.example/protocol/agreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super keeps ClickableSpan from applying the paint's
                // link colour, so only the ForegroundColorSpan colours the term.
                ds.setUnderlineText(true);
            }
        }, 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setSpan(new ForegroundColorSpan(Color.parseColor("#938af3")), 7, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreement.setSpan(new UnderlineSpan(), 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.launch(getContext(),"https://www.appsite.example/protocol/privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setSpan(new ForegroundColorSpan(Color.parseColor("#938af3")), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return agreement;
    }

    public void initViews(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar_phone_login);
        // Toolbar navigation swaps this screen for LoginFragment with replace and no back-stack
        // entry, unlike onBackPressed, which pops the stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFragment loginFragment = new LoginFragment();
                FragmentTransaction transaction =
                        getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, loginFragment, "fragment_login_home");
                transaction.commit();
            }
        });
        // Scoped to the activity, so it is the same instance that other fragments of that activity
        // receive.
        final DataViewModel viewModel = new ViewModelProvider(getActivity()).get(DataViewModel.class);
        // This fragment is passed as the navigator, so the helper reports its outcome through
        // onNoFace and onVerified.
        identityPresenter = new RealIdentityHelper(getActivity(), this,this,this);

        ImageButton wechatButton = (ImageButton) view.findViewById(R.id.back_button);
        wechatButton.setOnClickListener(this);
        phoneEdit = (EditText) view.findViewById(R.id.et_phone);
        // The phone field takes focus and the keyboard opens as soon as the view is built.
        KeyboardUtil.focusAndShowKeyboard(getActivity(), phoneEdit);

        codeEdit = (EditText) view.findViewById(R.id.et_code);

        sendCodeButton = (TextView) view.findViewById(R.id.tv_codesend);
        sendCodeButton.setOnClickListener(this);

        // wechat
        wechatButton = (ImageButton) view.findViewById(R.id.back_button);
        wechatButton.setOnClickListener(this);

        extraLinkView = view.findViewById(R.id.tv_extra_link);
        extraLinkView.setOnClickListener(this);
        loginButton = view.findViewById(R.id.tv_login);
        loginButton.setOnClickListener(this);
        TextView backLoginAccountButton = view.findViewById(R.id.tv_back_loginaccount);
        backLoginAccountButton.setOnClickListener(this);

        agreementCheckBox = (CheckBox) view.findViewById(R.id.cb_agreement);
        agreementText = view.findViewById(R.id.tv_agreement);
        agreementText.setText(buildAgreementText());
        // LinkMovementMethod is what lets the ClickableSpans in the agreement text receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        // Registered on the child manager with this fragment as owner, so a child fragment's
        // result under this key is consumed here.
        getChildFragmentManager().setFragmentResultListener("agreement_dismiss", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle result) {
                // the result is ignored
            }
        });
        // Observed with the view lifecycle, so updates stop with the view; a 0 restores the label
        // and undoes the setClickable(false) from sendCode.
        countdownData.observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                // The Long is unboxed for the comparison; only onFinish posts exactly 0.
                if (aLong == 0) {
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setText(R.string.get_checkcode);
                } else {
                    sendCodeButton.setText((aLong / 1000) + "秒");
                }
            }
        });

    }

    public final void openWechatLogin() {
        // The parent manager's listener for wechat_login decides what happens; the bundle is null,
        // so the listener gets no data.
        getParentFragmentManager().setFragmentResult("wechat_login", null);
    }

    /**
     * Checks run in order and stop at the first failure with one toast: empty phone, empty code,
     * phone format, code length. For example, phone "13800138000" with code "12" passes the first
     * three checks and fails on length.
     */
    public final boolean validateLoginInput(Context context, String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            IconToast.makeIconText(getContext(),"请输入账号", IconToast.IconType.ICONTYPE_ERROR).show();
            return false;
        } else if (TextUtils.isEmpty(code)) {
            IconToast.makeIconText(getContext(),"请输入验证码", IconToast.IconType.ICONTYPE_ERROR).show();
            return false;
        } else if (!phone.matches("[1]\\d{10}")) {
            IconToast.makeIconText(getContext(),"手机号码格式错误", IconToast.IconType.ICONTYPE_ERROR).show();
            return false;
        } else if (code == null || code.length() < 4) {
            IconToast.makeIconText(getContext(),"验证码错误", IconToast.IconType.ICONTYPE_ERROR).show();
            return false;
        } else {
            return true;
        }
    }

    public final void navigateToMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        // Finishing the host activity keeps back navigation from returning to this login flow.
        getActivity().finish();
    }

    public final void login(String phone, String code) {
        if (!validateLoginInput(getContext(), phone, code)) {
            return;
        }

        // The agreement check comes after the input checks, so a bad phone number is reported
        // before the missing tick.
        if (!agreementCheckBox.isChecked()) {
            IconToast.makeIconText(getContext(),"请您勾选并阅读《用户协议》和《隐私政策》", IconToast.IconType.ICONTYPE_ERROR).show();
            return;
        }
        // Ticking the agreement is the user's consent: the SDKs start from here on.
        UserPrefs.setAgreed(getContext(), true);
        // Runs before the network request, so the SDKs are already started by the time any login
        // result arrives.
        MainApplication.initSdks(getContext().getApplicationContext());
        LoginRegReq loginReg = new LoginRegReq();
        loginReg.setTel(phone);
        loginReg.setCode(code);
        loginReg.setType(3);
        // Disabled until the response arrives to block duplicate submits; the callback re-enables
        // it first for every result code.
        loginButton.setEnabled(false);
        showLoadingDialog("正在登录");
        UserApiCalls.loginReg(loginReg)
                .observe(
                        getViewLifecycleOwner(),
                        new Observer<ResponseList<Object>>() {
                            @Override
                            public void onChanged(ResponseList<Object> response) {
                                loginButton.setEnabled(true);
                                dismissLoadingDialog();
                                int resultCode = response.resultCode;
                                if (resultCode == 1) {
                                    ExtraInfo extra =
                                            JsonUtils.fromJson((String) response.data, ExtraInfo.class);
                                    UserSession.getInstance().setLoginState(extra.registerStatus);
                                    UserSession.getInstance().setLoginToken(extra.token);
                                    UserSession.getInstance().setLoginUid(extra.uid);
                                    UserSession.getInstance().setUserInfo(extra.userInfoVo);
                                    // the main screen asks for an invite code while the account may still enter one
                                    UserSession.getInstance().setInviteCode(extra.userInfoVo.inputInviteCode);

                                    // Keeps a persisted JSON copy of the profile alongside the
                                    // in-memory session.
                                    SpUtil.put("USERINFO_KEY", (JsonUtils.toJson(extra.userInfoVo)));
                                    int registerStatus = extra.registerStatus;
                                    // The session is already filled for every status; only 5, 4
                                    // and 3 lead anywhere, and any other status leaves the user on
                                    // this screen.
                                    if (registerStatus == 5) {
                                        userProfile = extra.userInfoVo;
                                        SpUtil.put("GENDER_KEY", Integer.valueOf(userProfile.getGender()));
                                        // The face check runs only when headImgStatus is 0 and
                                        // authFace is 1. In that case completeLogin is not called
                                        // here, and the outcome comes back through onNoFace or
                                        // onVerified. Any other combination, such as headImgStatus
                                        // 1, goes straight to completeLogin.
                                        if (extra.userInfoVo.getHeadImgStatus() == 0) {
                                            if (extra.authFace == 1) {
                                                identityPresenter.checkFaceType(3);
                                            } else {
                                                completeLogin(userProfile);
                                            }
                                        } else {
                                            completeLogin(userProfile);
                                        }
                                    } else if (registerStatus == 4) {
                                        // profile still has to be completed
                                        startPerfectProfile(getContext());
                                    } else if (registerStatus == 3) {
                                        // profile still has to be completed
                                        startPerfectProfile(getContext());
                                    }

                                } else if (resultCode == 23) {
                                    // Result 23 shows the server message in a dialog the user
                                    // cannot cancel; confirming opens a web page in WebActivity.
                                    MessageDialog2 dialog = new MessageDialog2(getActivity(), response.resultStr);
                                    dialog.setCancelable(false);
                                    dialog.setOnConfirmListener(new MessageDialog2.OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            WebActivity.launch(getContext(),"https://your-tenant-id.kefu.easemob.com/webim/im.html?configId=YOUR_CONFIG_ID");
                                        }
                                    });
                                    dialog.show(getChildFragmentManager(), "dialg_frozen");
                                }
                                else {
                                    // Other failures show the server message as an info toast, or
                                    // nothing if the message is null.
                                    if (response.getResultStr() != null) {
                                        IconToast.makeIconText(getContext(),
                                                response.getResultStr(), IconToast.IconType.ICONTYPE_INFO).show();
                                    }
                                }
                            }
                        });
    }

    /**
     * Chat sign-in happens only when both the account id and the token are non-empty; otherwise
     * the user still reaches the main screen.
     */
    public final void completeLogin(UserInfo userProfile) {
        // Chat authorization
        if (!TextUtils.isEmpty(userProfile.getNimAccid()) &&
                !TextUtils.isEmpty(userProfile.getNimToken())) {
            ChatClient.getInstance().login(userProfile.getNimAccid(),userProfile.getNimToken());
            ChatClient.getInstance().updateUserInfo(
                    userProfile.getHeadImgThum(),
                    userProfile.getNickName(),
                    userProfile.getGender(),
                    userProfile.getBirthday()
            );
        }

        navigateToMain(getContext());
    }

    public final void startPerfectProfile(Context context) {
        Intent intent = new Intent(context, JushPerfectActivity.class);
        // Unlike navigateToMain, the host activity is not finished, so back returns here from
        // profile completion.
        context.startActivity(intent);
    }

    /**
     * Uses the same 11-digit rule as validateLoginInput, but with its own empty-field message,
     * because only the phone is needed to request a code.
     */
    public final boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            IconToast.makeIconText(getContext(),"请输入手机号码", IconToast.IconType.ICONTYPE_ERROR).show();
            return false;
        } else if (!phone.matches("[1]\\d{10}")) {
            IconToast.makeIconText(getContext(),"手机号码格式错误", IconToast.IconType.ICONTYPE_ERROR).show();
            return false;
        }

        return true;
    }

    public final void sendCode(final View v) {
        String phone = phoneEdit.getText().toString();
        if (!validatePhone(phone)) {
            return;
        }

        // The button stays unclickable until the request fails or the countdown posts 0.
        v.setClickable(false);
        showLoadingDialog("正在发送");
        // The observer is bound to the view lifecycle, so it stops once the view is destroyed,
        // which is the same point at which onDestroyView cancels and clears countDownTimer.
        UserApiCalls.sendSms(phone, 1).observe(getViewLifecycleOwner(),
                new Observer<ResponseList<Object>>() {
                    @Override
                    public void onChanged(ResponseList<Object> response) {
                        dismissLoadingDialog();
                        if (response.getResultCode() == 1) {
                            // Starting the timer begins the 60-second lockout shown on the
                            // send-code button.
                            countDownTimer.start();
                            codeEdit.requestFocus();
                            codeSent = true;
                            IconToast.makeIconText(getContext(),
                                    response.getResultStr(), IconToast.IconType.ICONTYPE_SUCCEED).show();
                        } else {
                            // On failure the button is re-enabled at once, because no countdown
                            // will run to restore it.
                            v.setClickable(true);
                            IconToast.makeIconText(getContext(),
                                    response.getResultStr(), IconToast.IconType.ICONTYPE_ERROR).show();
                        }
                    }
                });
    }

    @Override
    public void onVerified() {
        // Called by RealIdentityHelper as this fragment's navigator; opens the face completion
        // screen with 3, the same value passed to checkFaceType.
        PerfectFaceActivity.start(getActivity(), 3);
    }
}
