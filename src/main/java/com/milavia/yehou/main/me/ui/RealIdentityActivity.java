/*
 * Hosts the identity-certification flow as a series of fragments swapped into one container. The
 * first fragment is picked from the logged-in user's gender. currentFragment is the state the
 * methods share: swapFragments sets it, and the nav button's handler reads its class name to pick
 * the previous step or to finish. The status extra from launchWithStatus is read into
 * certificationStatus on each create and new intent. userInfo comes from outside through
 * setUserInfo and is handed to the form fragment when stepping back to it.
 */
package com.milavia.yehou.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milavia.yehou.R;

import e.n.d.v;

import lib.shared.app.bean.IdentityInfo;
import lib.shared.app.bean.UserInfo;
import lib.shared.app.ui.me.fragment.IdentityFemaleFragment;
import lib.shared.app.ui.me.fragment.IdentityDoneFragment;
import lib.shared.app.ui.me.fragment.IdentityFailFragment;
import lib.shared.app.ui.me.fragment.IdentityFormFragment;
import lib.shared.app.ui.me.fragment.IdentityIntroFragment;
import lib.shared.app.ui.me.fragment.IdentityMaleFragment;
import lib.shared.app.ui.me.fragment.IdentityReviewFragment;
import lib.shared.app.ui.me.fragment.IdentityStatusFragment;
import lib.shared.app.ui.me.fragment.IdentitySuccessFragment;
import lib.shared.app.ui.me.fragment.IdentityUploadFragment;
import lib.shared.app.ui.me.fragment.IdentityWaitFragment;
import lib.shared.app.ui.base.BaseActivity;
import lib.shared.app.user.UserManager;
import lib.shared.app.util.LogUtils;

/**
 * 认证页面
 */
public class RealIdentityActivity extends BaseActivity implements View.OnClickListener {

    public ImageView navButton;
    public TextView titleText;
    public TextView closeButton;
    /**
     * The fragment most recently passed to swapFragments; null until one is shown, and never reset
     * to null by the shown code.
     */
    public Fragment currentFragment;
    /**
     * Only assigned through setUserInfo, so it can still be null when
     * IdentityFormFragment.newInstance receives it.
     */
    public IdentityInfo userInfo; //认证信息
    /**
     * Holds -1 when the intent carries no status extra.
     */
    public int certificationStatus;

    @Override
    public int getLayoutId() {
        return 2131492946;
    }

    private void initViews() {
        navButton = (ImageView) findViewById(R.id.nav_button);
        titleText = (TextView) findViewById(R.id.title_text);
        closeButton = (TextView) findViewById(R.id.close_button);

        navButton.setOnClickListener(RealIdentityActivity.this);
        closeButton.setOnClickListener(RealIdentityActivity.this);
    }

    @Override
    public void onClick(View view) {
        // The nav button steps back along a fixed map of fragment classes, while the close button
        // always finishes.
        switch (view.getId()) {
            case R.id.nav_button:
                if (currentFragment != null) {
                    // Matching is by exact class name, so a subclass of a listed fragment falls
                    // through to the final else branch.
                    if (currentFragment.getClass().getName().equals(
                            IdentityStatusFragment.class.getName())) {
                        showFragment(IdentityFormFragment.newInstance(userInfo));
                    }
                    else if (currentFragment.getClass().getName().equals(
                            IdentityReviewFragment.class.getName())) {
                        showFragment(IdentityFormFragment.newInstance(userInfo));
                    }
                    else if (currentFragment.getClass().getName().equals(
                            IdentityFormFragment.class.getName())) {
                        showFragment(IdentityIntroFragment.newInstance());
                    }
                    else if (currentFragment.getClass().getName().equals(
                            IdentityMaleFragment.class.getName())
                            || currentFragment.getClass().getName().equals(
                            IdentityFemaleFragment.class.getName())
                            || currentFragment.getClass().getName().equals(
                            IdentitySuccessFragment.class.getName())
                            || currentFragment.getClass().getName().equals(
                            IdentityWaitFragment.class.getName())
                            || currentFragment.getClass().getName().equals(
                            IdentityFailFragment.class.getName())
                            || currentFragment.getClass().getName().equals(
                            IdentityDoneFragment.class.getName())
                            || currentFragment.getClass().getName().equals(
                            IdentityUploadFragment.class.getName())) {
                        // For these fragments there is no earlier step, so back closes the
                        // activity.
                        finish();
                    }
                    else {
                        // Any other fragment goes back to the start by rebuilding from the
                        // activity's intent, which shows the gender-based fragment again.
                        initData(getIntent());
                    }
                } else {
                    // Nothing has been shown yet, for example when there is no user or the gender
                    // is neither 1 nor 2, so back just closes.
                    finish();
                }
                break;
            case R.id.close_button:
                finish();
                break;
        }
    }

    public static void launch(Context context) {
        if (context == null) {
            return;
        }

        context.startActivity(new Intent(context, RealIdentityActivity.class));
    }

    public static void launchWithStatus(Context context, int status) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, RealIdentityActivity.class);
        // The key must match the one initData reads, or the status arrives as -1.
        intent.putExtra("GODDESS_CERFICTION_STATUS_KEY", status);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound first, because initData calls setTitleText, which writes to
        // titleText.
        initViews();
        initData(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Android does not replace getIntent() here without setIntent, so the nav button's
        // fallback to initData(getIntent()) still reads the first intent's status.
        initData(intent);
    }

    public final void initData(Intent intent) {
        certificationStatus
                = intent.getIntExtra("GODDESS_CERFICTION_STATUS_KEY", -1);
        LogUtils.d(TAG, "initData-goddessCertificationStatus = " + certificationStatus);

        setTitleText("认证中心");

        // With no logged-in user, the title is set but no fragment is shown, so currentFragment
        // stays as it was.
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user == null) {
            return;
        }

        LogUtils.d(TAG, "initData-user.getGender() = " + user.getGender());
        Fragment fragment = null;
        // Gender 1 maps to the male fragment and 2 to the female one. Any other value leaves
        // fragment null, so showFragment does nothing.
        if (user.getGender() == 1) {
            fragment = IdentityMaleFragment.newInstance();
        }
        else if (user.getGender() == 2) {
            fragment = IdentityFemaleFragment.newInstance();
        }

        showFragment(fragment);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void showFragment(Fragment fragment) {
        swapFragments(currentFragment, fragment);
    }

    /**
     * from is the outgoing fragment (the current one when called from showFragment), and to is the
     * incoming one.
     */
    public final void swapFragments(Fragment from, Fragment to) {
        // A null target is ignored, leaving currentFragment and the container untouched.
        if (to == null) {
            return;
        }

        if (currentFragment != null) {
            // Showing the same class again is skipped, so repeated initData calls never stack a
            // second copy of the same step.
            if (currentFragment.getClass().getName().equals(to.getClass().getName())) {
                return;
            }
        }
        // currentFragment is updated before the transaction is built, so it already points at the
        // new step when the transaction is committed.
        currentFragment = to;

        v transaction = getSupportFragmentManager().b();
        transaction.a(
                2130771982, 2130771983);

        // An instance already attached to this fragment manager takes one path; a fresh instance
        // is placed into content_container.
        if (to.isAdded()) {
            transaction.f(to);
        } else {
            transaction.a(R.id.content_container, to);
        }

        // The outgoing fragment is passed to the transaction only when there is one, which is not
        // the case on the very first show.
        if (from != null) {
            transaction.c(from);
        }

        transaction.b();
    }

    public void setUserInfo(IdentityInfo userInfo) {
        this.userInfo = userInfo;
    }
}
