/*
 * Lists account options and routes their clicks. Back closes the screen, the password entry opens
 * the password change screen, and the pattern entry opens the pattern screen with the set-mode
 * flag. This activity is the single click listener for all three views and dispatches on the view
 * id.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.feature.base.BaseActivity;

/**
 * 账号设置: the way into the password and unlock pattern screens.
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView modifyPasswordView;
    public TextView unlockPatternView;

    public static void start(Activity activity) {
        // A null activity is ignored rather than causing a crash.
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, AccountSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backButton = findViewById(R.id.imv_back_account_setting);
        modifyPasswordView = findViewById(R.id.tv_modify_password);
        unlockPatternView = findViewById(R.id.tv_unlock_pattern);
        backButton.setOnClickListener(this);
        modifyPasswordView.setOnClickListener(this);
        unlockPatternView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_back_account_setting:
                finish();
                break;
            case R.id.tv_modify_password:
                // Opened without extras, unlike the pattern screen below.
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.tv_unlock_pattern:
                // Set mode: the pattern screen offers skip and stores the new pattern.
                Intent intent = new Intent(this, UnlockPatternSettingActivity.class);
                intent.putExtra("SET_PATTERN_KEY", true);
                startActivity(intent);
                break;
            // Clicks on any other view do nothing.
            default:
                break;
        }
    }
}
