/*
 * Lets a logged-in user change their password: the back icon closes the screen and the submit
 * button runs submitModifyPassword, which validates both inputs locally, sends them with the
 * session token through the DataViewModel and reacts to the LiveData reply. Checks run in a fixed
 * order (network, old password, new password, new-password length, token), and the first one that
 * fails shows its toast or dialog and stops, so no request is built. The loading dialog shown
 * before the call is dismissed in the observer before any result branch runs.
 */
package com.milavia.yehou.main.me.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.yehou.R;

import app.config.UserSession;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.dynamic.viewmodel.DataViewModel;
import app.model.PasswordChangeRequest;
import app.net.ResponseWrapper;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.ToastUtils2;

/**
 * 个人设置-修改密码
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    public TextView submitButton;//提交按钮
    public EditText oldPasswordInput;//旧密码
    public EditText newPasswordInput;//新密码
    public ImageView backButton;
    public CenteredDialog loadingDialog;
    public DataViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password_layout;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        initData();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        submitButton = (TextView) findViewById(R.id.tv_btn_modify_password);
        oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
        newPasswordInput = (EditText) findViewById(R.id.et_new_password);

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The ViewModel comes from this activity's own provider, so it is scoped to this screen;
        // it and the dialog must exist before submitModifyPassword can run.
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        loadingDialog = new CenteredDialog(this);
    }

    public final void initData() {
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.iv_back) {
            finish();
        } else if (resId == R.id.tv_btn_modify_password) {
            submitModifyPassword();
        }
    }

    /**
     * 提交修改密码
     */
    public final void submitModifyPassword() {
        LogUtils2.log(className, "sendModifyPwdRequest()......");
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.tips_network_error);
            return;
        }
        String oldPwd = oldPasswordInput.getText().toString();
        String newPwd = newPasswordInput.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils2.showToastResId(R.string.old_password_empty);
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils2.showToastResId(R.string.new_password_empty);
            return;
        }
        // Only a lower bound is enforced: a five-character password such as abc12 is rejected,
        // while any six or more characters pass.
        if (newPwd.length() < 6) {
            ToastUtils2.showToastResId(R.string.password_encoded_format_tips);
            return;
        }

        // A missing token is handled as an expired session before any network request is built.
        String token = UserSession.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showTokenExpiredDialog();
            return;
        }

        if (null != loadingDialog) {
            loadingDialog.show();
        }

        PasswordChangeRequest request = new PasswordChangeRequest();
        request.oldPassword = oldPwd;
        request.newPassword = newPwd;

        //修改密码
        viewModel.updatePassword(token, request).observe(this, new Observer<ResponseWrapper<Object>>() {
            @Override
            public void onChanged(ResponseWrapper<Object> obj) {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                // 状态码为200，修改密码成功
                if (obj.code == 200) {
                    // 弹出设置成功提示，退出当前页面
                    ToastUtils2.showToastResId(R.string.resetPwd_success);
                    // The screen closes only on success; on any other code it stays open so the
                    // user can edit and retry.
                    finish();
                } else if (obj.code == 4000302 || obj.code == 4000353) {
                    // These two server codes lead to the same dialog as an empty local token.
                    showTokenExpiredDialog();
                } else {
                    // Any other code shows the server-supplied message text as is.
                    ToastUtils2.showToast(obj.message);
                }
            }
        });
    }
}
