/*
 * Runs the invite-code step of sign-up. The user either submits a code, which the server checks
 * against the current user id, or skips with nextText. A valid code and a skip both open
 * JushPerfectActivity and close this screen. The toolbar back arrow opens LoginActivity instead of
 * popping back.
 */
package com.milavia.yehou.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import com.milavia.yehou.R;

import app.client.core.base.BaseCompatActivity;
import app.client.core.login.bean.StatusBean;
import app.client.core.login.repository.SmsRepository;
import app.client.core.network.response.ApiResult;
import app.client.core.user.UserManager;
import app.client.core.util.ToastUtils;
import app.client.core.widget.IconToast;

public class JushInviteActivity extends BaseCompatActivity implements View.OnClickListener {

    public EditText inviteInput;
    public TextView nextText;

    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        initViews();
    }

    public final void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Opens LoginActivity explicitly and finishes, so it does not depend on what lies below in
        // the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JushInviteActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        inviteInput = findViewById(R.id.inviteInput);

        nextText = findViewById(R.id.nextText);
        submitButton = findViewById(R.id.submitButton);

        nextText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both views share this listener. Only submitButton runs the server check; nextText goes
        // straight on.
        switch (v.getId()) {
            case R.id.submitButton:
                submitInviteCode();
                break;
            case R.id.nextText:
                startPerfect();
                break;
            default:
                break;
        }
    }

    public final void submitInviteCode() {
        String inviteCode = inviteInput.getText().toString();
        // Codes longer than 6 characters are rejected locally, so a 6-character code is still
        // sent. The length check runs before the empty check, and both stop before any request.
        if(inviteCode.length() > 6){
            IconToast.make(JushInviteActivity.this, "请输入小于6位的邀请码", IconToast.IconType.ICONTYPE_ERROR).show();
            return;
        }
        if (inviteCode == null || inviteCode.isEmpty()) {
            IconToast.make(JushInviteActivity.this, "请输入邀请码", IconToast.IconType.ICONTYPE_ERROR).show();
            return;
        }
        // The observer is tied to this activity's lifecycle, so LiveData delivers the result only
        // while the screen is started and drops the observer on destroy.
        SmsRepository.checkInviteCode(inviteCode, UserManager.getInstance().getUserId()).observe(this, new Observer<ApiResult<StatusBean>>() {
            @Override
            public void onChanged(ApiResult<StatusBean> booleanData) {
                // Only code 200 with a true status moves on. Code 200 with a false status shows
                // the invalid-code toast, and any other code shows the server's message.
                if (booleanData.code == 200) {
                    if(booleanData.data.isStatus()){
                        startPerfect();
                    }else {
                        ToastUtils.show("此邀请码无效！");
                    }
                } else {
                    ToastUtils.show(booleanData.message);
                }
            }
        });
    }

    /**
     * finish() removes this screen so that back from the next step does not return here.
     */
    public final void startPerfect() {
        Intent perfect = new Intent(JushInviteActivity.this, JushPerfectActivity.class);
        startActivity(perfect);
        finish();
    }
}
