/*
 * Pattern lock screen that either checks a saved pattern or sets a new one, chosen by the boolean
 * extra SET_PATTERN_KEY. handleIntent loads the stored value, which is saved as the user id
 * followed by the pattern, and keeps the pattern part only when that prefix matches the current
 * user id; otherwise the screen behaves as if no pattern exists. onPatternComplete then either
 * compares input with that pattern or runs a draw-then-confirm flow through firstPassword before
 * saving. The back key is swallowed, so the screen leaves through the finish calls in these paths
 * or the skip button.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.LockView;

import app.config.UserSession;
import app.feature.base.BaseActivity;
import app.ui.dialog.TwoButtonDialog;
import app.model.UserInfo;
import app.util.LogUtils2;
import app.util.ResourceUtil;
import app.util.SharedPrefsHelper;
import app.util.ToastUtils2;

/**
 * 解锁图案界面
 */
public class UnlockPatternSettingActivity extends BaseActivity implements View.OnClickListener,
        LockView.OnDrawCompleteListener {
    public TextView skipView;
    public TextView tipView;
    public LockView lockView;
    public TextView resetView;
    public TextView hintView;
    /**
     * Keeps its previous value, 0 at first, when no user is logged in.
     */
    public long userId;
    /**
     * The pattern with its user-id prefix removed. Empty means no pattern is set, so drawing
     * enters the set-up flow.
     */
    public String currentPassword = "";
    /**
     * The first drawing of the set-up flow, waiting for a matching second drawing; empty means the
     * next drawing counts as the first.
     */
    public String firstPassword = "";
    public boolean isSetMode;//解锁还是设置解锁图案

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent starter = new Intent(activity, UnlockPatternSettingActivity.class);
        activity.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unlock_pattern;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * 监听物理返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns true for both the down and up back-key events, so the framework never
            // handles back on this screen.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 初始化
     */
    private void initView() {
        skipView = findViewById(R.id.tv_skip);
        lockView = findViewById(R.id.lock_view);
        resetView = findViewById(R.id.tv_reset);
        tipView = findViewById(R.id.tv_tip);
        hintView = findViewById(R.id.tv_unlock_hint);
        lockView.setOnDrawCompleteListener(this);
        skipView.setOnClickListener(this);
    }


    public final void handleIntent(Intent intent) {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getId();
        }

        // Defaults to false, the check mode, when the extra is absent, and in that mode the skip
        // button is hidden.
        isSetMode = intent.getBooleanExtra("SET_PATTERN_KEY", false);
        skipView.setVisibility(isSetMode ? View.VISIBLE : View.GONE);

        currentPassword = SharedPrefsHelper.getString(this, "PATTERN_PASSWORD_KEY", "");
        LogUtils2.d(className, "iniData-currentPassword set = " + !TextUtils.isEmpty(currentPassword));

        if (!TextUtils.isEmpty(currentPassword)) {
            // Example: with userId 42, a stored 421379 matches, and the substring below leaves
            // currentPassword as 1379; a value stored as 71379 fails startsWith and is discarded.
            if (currentPassword.startsWith(userId + "")) {
                resetView.setText("");
                tipView.setText(R.string.pattern_unlock_title);
                currentPassword = currentPassword.substring(String.valueOf(userId).length());
                LogUtils2.d(className, "iniData-currentPassword2 matched");
            } else {
                currentPassword = "";
            }
        }
    }

    /**
     * 图案输入结束回调
     */
    @Override
    public void onPatternComplete(String password, boolean status) {
        LogUtils2.d(className, "password length = " + password.length());
        // A drawing shorter than 4 characters only gets a red hint and changes no state, so in the
        // set-up flow it does not use up the first attempt.
        if (password.length() < 4) {
            hintView.setTextColor(ResourceUtil.getColor(R.color.colorTextRed));
            hintView.setText(R.string.pattern_at_least_four);
            return;
        }

        // With a saved pattern, input is only compared. A mismatch changes no state, so the user
        // can keep retrying because nothing counts attempts.
        if (!TextUtils.isEmpty(currentPassword)) {
            if (!currentPassword.equals(password)) {
                ToastUtils2.showToastResId(R.string.gesture_wrong);
                hintView.setText(R.string.gesture_reset_title);
                hintView.setTextColor(ResourceUtil.getColor(R.color.app_theme_primary_color));
            } else {
                // In check mode a match closes the screen; in set mode a match opens a dialog that
                // decides what happens to the existing pattern.
                if (!isSetMode) {
                    finish();
                } else {
                    TwoButtonDialog twoButtonDialog = new TwoButtonDialog();
                    twoButtonDialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                        @Override
                        public void onCancel() {
                            // Cancel writes an empty string over the stored pattern and leaves the
                            // screen.
                            currentPassword = "";
                            SharedPrefsHelper.putString(UnlockPatternSettingActivity.this, "PATTERN_PASSWORD_KEY", currentPassword);
                            finish();
                        }

                        @Override
                        public void onConfirm() {
                            // Confirm also clears the stored pattern but stays open, so the next
                            // drawing goes to the set-up branch with an empty firstPassword.
                            hintView.setText(R.string.gesture_reset_title);
                            hintView.setTextColor(ResourceUtil.getColor(R.color.app_theme_primary_color));
                            currentPassword = "";
                            SharedPrefsHelper.putString(UnlockPatternSettingActivity.this, "PATTERN_PASSWORD_KEY", currentPassword);
                        }

                        @Override
                        public void onDismiss() {
                            if (!isSetMode) {
                                finish();
                            }
                        }
                    });
                    twoButtonDialog.show(getSupportFragmentManager(), "unlockPatternDialog");
                }
            }
        } else {
            // The first valid drawing is held only in memory; nothing is saved until a second
            // drawing matches it.
            if (TextUtils.isEmpty(firstPassword)) {
                firstPassword = password;
                hintView.setTextColor(ResourceUtil.getColor(R.color.color_4bd681));
                hintView.setText(R.string.pattern_right);
            } else {
                if (firstPassword.equals(password)) {
                    currentPassword = firstPassword;
                    // Saved with the user-id prefix that handleIntent strips: userId 42 and
                    // pattern 1379 store 421379.
                    SharedPrefsHelper.putString(this, "PATTERN_PASSWORD_KEY", userId + currentPassword);
                    ToastUtils2.showToastResId(R.string.gesture_set_success);
                    finish();
                } else {
                    ToastUtils2.showToastResId(R.string.pattern_really);
                    // A mismatch discards the first drawing, so set-up starts again from step one.
                    firstPassword = "";
                    hintView.setTextColor(ResourceUtil.getColor(R.color.color_4bd681));
                    hintView.setText("");
                }
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_skip) {
            finish();
        }
    }
}
