/*
 * Hosts the profile-completion steps as fragments in fl_content, starting with PerfectSexFragment,
 * and turns the back key into a confirm dialog. Confirming reports a cancel event whose type and
 * title depend on whether a fragment tagged fragment_perfect exists, then returns to LoginActivity
 * once the report answers.
 */
package com.milavia.yehou.login.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.milavia.yehou.R;

import app.client.core.base.BaseFragmentActivity;
import app.client.core.login.fragment.PerfectSexFragment;
import app.client.core.login.repository.SmsRepository;
import app.client.core.main.common.dialog.ConfirmDialog;
import app.client.core.model.TrackEvent;
import app.client.core.network.response.ApiResult;

public class PerfectInfoActivity extends BaseFragmentActivity {
    public ConfirmDialog dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect);
        //默认加载第一Fragment
        if (null == getSupportFragmentManager().c("fragment_perfect_sex")) {
            // Reached only while c returns null for fragment_perfect_sex; PerfectSexFragment is
            // then added under that same tag.
            FragmentTransaction transaction = getSupportFragmentManager().b();
            transaction.a(R.id.fl_content, new PerfectSexFragment(), "fragment_perfect_sex");
            transaction.a();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        showDialog(this);
    }

    public final void showDialog(Context context) {
        dialog = new ConfirmDialog(this, new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // btn_cancel and btn_cancel1 only dismiss; btn_sure dismisses and then cancels
                    // registration.
                    case R.id.btn_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.btn_sure:
                        dialog.dismiss();
                        cancelRegistration();
                        break;
                    case R.id.btn_cancel1:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
        // Set after show(): back and outside touches cannot dismiss the dialog, so one of its
        // buttons must be pressed.
        dialog.setCancelable(false);
    }

    public void cancelRegistration() {
        TrackEvent status = new TrackEvent();
        // With no fragment tagged fragment_perfect the event is type 52, step_sex; with one it is
        // type 53, step_three.
        if (null == getSupportFragmentManager().c("fragment_perfect")) {
            status.setType(52);
            status.setTitle("step_sex");
        } else {
            status.setType(53);
            status.setTitle("step_three");
        }
        status.setP2("user cancle regist");
        SmsRepository.reportEvent(status).observe(this, new Observer<ApiResult<Void>>() {
            @Override
            public void onChanged(ApiResult<Void> status) {
                // Navigation waits for the reply but ignores its content, so a failed report still
                // returns to LoginActivity and finishes.
                LoginActivity.start(PerfectInfoActivity.this, false);
                finish();
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
