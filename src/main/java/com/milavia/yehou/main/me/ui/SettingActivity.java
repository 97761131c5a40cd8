/*
 * Settings screen. onCreate finds the rows and sends each click to the single onClick switch, and
 * registers with RxBus so an invite code posted under the ENTER_INVITE_SUCCESS tag replaces the
 * invite row's text; onDestroy unregisters. Every onResume re-reads the cache size and invite code
 * through initData, so changes made in screens opened from here show up on return. Logout goes
 * through DataViewModel, and when its LiveData emits, the chat client, UserSession, stored token
 * and shared preferences are cleared before the login screen opens and this one finishes. The
 * other rows open sub-screens, web pages or dialogs.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.yehou.R;
import com.milavia.yehou.login.ui.LoginActivity;

import chat.client.ChatClient;
import app.config.UserSession;
import app.feature.base.BaseActivity;
import app.ui.dialog.AuthPromptDialog;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.InviteCodeDialog;
import app.dynamic.viewmodel.DataViewModel;
import app.dynamic.viewmodel.TypeInfo;
import app.model.UserInfo;
import app.net.ResponseList;
import app.util.CacheUtils;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.SpUtil;
import app.util.ToastUtils2;
import app.util.UserPrefs;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Scoped to this activity through ViewModelProvider in initView and used here only for the
     * logout request.
     */
    public DataViewModel viewModel;
    public CenteredDialog loadingDialog;
    /**
     * Shows the user's invite code. Clicking it opens InviteCodeDialog until onInViteSubscribe
     * removes the listener.
     */
    public TextView inviteCodeView;

    public TextView aboutView;
    public TextView cacheSizeView;
    public TextView clearCacheView;
    public TextView feedbackView;
    public TextView privacySettingView;
    public TextView messageSettingView;
    public TextView userAgreementView;
    public TextView privacyPolicyView;

    public TextView logoutView;
    public ImageView backButton;

    public TextView accountSettingView;
    public TextView blackListView;

    public TextView authCancelView;

    /**
     * Returns silently when activity is null; the intent carries no extras because this screen
     * reads none.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent starter = new Intent(activity, SettingActivity.class);
        activity.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus would keep this destroyed
        // instance as a subscriber.
        RxBus.get().unregister(this);
    }

    /**
     * Receives the code posted on the bus under this tag and ignores null. Otherwise it shows the
     * code and clears the row's listener, so the row stops opening the invite dialog for the rest
     * of this activity's life.
     */
    @Subscribe(
            tags = {
                    @Tag("ENTER_INVITE_SUCCESS")
            }
    )
    public void onInViteSubscribe(String code) {
        if (code != null) {
            inviteCodeView.setText(code);
            inviteCodeView.setOnClickListener(null);
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        RxBus.get().register(this);
        backButton = findViewById(R.id.imv_back_setting);
        privacySettingView = findViewById(R.id.tv_privacy_setting);
        cacheSizeView = findViewById(R.id.tv_cache_size);
        clearCacheView = findViewById(R.id.tv_clear_cache);

        messageSettingView = findViewById(R.id.tv_message_setting);
        userAgreementView = findViewById(R.id.tv_user_agreement);
        privacyPolicyView = findViewById(R.id.tv_privacy_policy);
        logoutView = findViewById(R.id.tv_logout);
        authCancelView = findViewById(R.id.tv_auth_cancel);
        feedbackView = findViewById(R.id.tv_feedback);
        blackListView = findViewById(R.id.tv_blacklist);
        accountSettingView = findViewById(R.id.tv_account_setting);
        inviteCodeView = findViewById(R.id.tv_invite_code);

        aboutView = findViewById(R.id.tv_about);
        aboutView.setOnClickListener(this);
        accountSettingView.setOnClickListener(this);
        blackListView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        privacySettingView.setOnClickListener(this);
        clearCacheView.setOnClickListener(this);
        messageSettingView.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        authCancelView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        inviteCodeView.setOnClickListener(this);
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        loadingDialog = new CenteredDialog(this);
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        // Runs on every onResume and changes nothing when no user is logged in. An exception while
        // reading the cache size or invite code is printed, and the rows keep their previous text.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            try {
                String cacheSize = CacheUtils.getCacheSize(this);
                cacheSizeView.setText(cacheSize);
                // The clear row is hidden exactly when CacheUtils reports the string 0KB, which is
                // also the text the clear action writes, so an empty cache offers nothing to
                // clear.
                clearCacheView.setVisibility("0KB".equals(cacheSize) ? View.GONE : View.VISIBLE);
                inviteCodeView.setText(userInfo.getSetInvite());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //退出
    private void logout2() {
        // When offline this only shows a toast, leaving the session and stored token untouched.
        LogUtils2.d(className, "sendLogoutRequest()......");
        //1.检查网络
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.toast_network_invalid);
            return;
        }

        if (null != loadingDialog) {
            loadingDialog.show();
        }

        TypeInfo typeInfo = new TypeInfo();
        typeInfo.type = 0;
        // The observer does not inspect the ResponseList it receives, so local sign-out runs for
        // any response the logout call emits.
        viewModel.logout(typeInfo).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseWrapper2) {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                // Local teardown runs in this order: the chat client logs out, the UserInfo is
                // cleaned before the session drops it, the token is cleared in the session and in
                // prefs, and then SpUtil is wiped.
                ChatClient.getInstance().logout();
                UserSession.getInstance().getUserInfo().clean();
                UserSession.getInstance().setUserInfo(null);
                UserSession.getInstance().setLoginToken(null);
                UserPrefs.saveToken(SettingActivity.this, "");
                SpUtil.clear();
                // finish removes this settings screen from the back stack after the login screen
                // is started.
                LoginActivity.startLogin(SettingActivity.this, false);
                finish();
            }
        });
    }

    /**
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_back_setting:
                finish();
                break;

            case R.id.tv_account_setting:
                AccountSettingActivity.start(this);
                break;
            case R.id.tv_blacklist:
                //黑名单
                BlackListActivity.start(this);
                break;
            case R.id.tv_privacy_setting:
                PrivacySettingActivity.start(this);
                break;
            case R.id.tv_clear_cache:
                //清除缓存操作
                CacheUtils.clearCache(this);
                cacheSizeView.setText("0KB");
                clearCacheView.setVisibility(View.GONE);
                ToastUtils2.showToastResId(R.string.toast_setting_clear_success);
                break;

            case R.id.tv_user_agreement:
                //用户协议
                WebActivity.launch(this, "https://www.app.example/protocol/agreement.html");
                break;

            case R.id.tv_privacy_policy:
                //服务协议和隐私政策
                WebActivity.launch(this, "https://www.app.example/protocol/privacy.html");
                break;

            case R.id.tv_logout:
                //退出登录
                logout2();
                break;

            case R.id.tv_about:
                AboutSettingActivity.start(this);
                break;
            case R.id.tv_auth_cancel:
                //注销认证
                AuthPromptDialog authPromptDialog = new AuthPromptDialog();
                // A DialogFragment that is not cancelable ignores back presses and outside
                // touches, and the same setting is used for the invite dialog below.
                authPromptDialog.setCancelable(false);
                authPromptDialog.show(getSupportFragmentManager(), "authCancelDialog");
                break;
            case R.id.tv_feedback:
                //反馈
                FeedbackActivity.start(this);
                break;
            case R.id.tv_invite_code:
                //邀请码
                InviteCodeDialog inviteCodeDialog = InviteCodeDialog.newInstance();
                inviteCodeDialog.setCancelable(false);
                inviteCodeDialog.show(getSupportFragmentManager(), "fragment_dialog_inviteCode_look");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate picks up cache and invite-code changes made
        // while another screen was in front.
        initData();
    }
}
