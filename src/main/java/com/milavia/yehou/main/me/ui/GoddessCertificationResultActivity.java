/*
 * Shows the result of a goddess certification. start() passes a status and a reason in the intent,
 * and initData picks a pass or reject fragment from them and shows it in fl_result_content.
 * switchFragment keeps one current fragment in currentFragment, hiding the previous one and adding
 * or showing the next with a slide animation. The back button only finishes.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.yehou.R;

import app.base.ui.BaseFragment;
import app.feature.base.BaseActivity;
import app.feature.park.media.CertificationPassFragment;
import app.feature.park.media.CertificationRejectFragment;
import app.model.UserInfo;
import app.config.UserSession;
import app.util.LogUtils2;
import app.util.ToastUtils2;

/**
 * @类描述 女神认证结果页
 */
public class GoddessCertificationResultActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;

    public Fragment currentFragment;

    /**
     * A null activity shows a toast and returns without starting anything.
     */
    public static void start(Activity act, int status, String reason) {
        if (act == null) {
            ToastUtils2.showToast("act == null");
            return;
        }
        Intent intent = new Intent(act, GoddessCertificationResultActivity.class);
        intent.putExtra("STATUS_KEY", status);
        intent.putExtra("REASON_KEY", reason);
        act.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
    }

    public final void initData() {
        // A missing STATUS_KEY reads as 0, which matches neither case below, so no page is shown.
        int status = getIntent().getIntExtra("STATUS_KEY", 0);
        String message = getIntent().getStringExtra("REASON_KEY");

        UserInfo user = UserSession.getInstance().getUserInfo();
        // Without a session user nothing is logged and no fragment is shown, leaving the content
        // area empty.
        if (user == null) {
            return;
        }
        LogUtils2.debug(className, "initData-user.getGender() = " + user.getGender());
        LogUtils2.debug(className, "initData-status = " + status);
        LogUtils2.debug(className, "initData-reason = " + message);
        BaseFragment fragmentToShow = null;

        // Status 1 shows the pass page; 3 shows the reject page with the reason text; any other
        // status shows no page.
        if (status == 1) {
            fragmentToShow = CertificationPassFragment.newInstance();
        } else if (status == 3) {
            fragmentToShow = CertificationRejectFragment.newInstance(message);
        }
        if (fragmentToShow != null) {
            showFragment(fragmentToShow);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_certification_result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            default:
                break;
        }
    }


    public void showFragment(Fragment fragment) {
        switchFragment(currentFragment, fragment);
    }

    public final void switchFragment(Fragment current, Fragment next) {
        // The check reads the field, not the current argument, and compares class names. A second
        // pass fragment after a first is ignored even though it is a new instance, while a pass
        // after a reject still switches.
        if (currentFragment != null && currentFragment.getClass().getName().equals(next.getClass().getName())) {
            return;
        }
        // Set before commit so the next call compares against the fragment just requested.
        currentFragment = next;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
        // An already added fragment is only shown again; otherwise it is added. The previous
        // fragment is hidden rather than removed, so it keeps its state.
        if (next.isAdded()) {
            transaction.show(next);
        } else {
            transaction.add(R.id.fl_result_content, next);
        }
        if (current != null) {
            transaction.hide(current);
        }
        transaction.commit();
    }
}
