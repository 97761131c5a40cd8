/*
 * Shows the app name followed by the installed version name, read from the package manager for
 * this app's own package, and closes when the back icon is tapped.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.feature.base.BaseActivity;

/**
 * 关于: the app name and the installed version.
 */
public class AboutSettingActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView versionView;

    public static void start(Activity activity) {
        // A null activity is ignored rather than causing a crash.
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, AboutSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backButton = findViewById(R.id.imv_back_about);
        versionView = findViewById(R.id.tv_about_version);
        backButton.setOnClickListener(this);
        try {
            // Flags 0 asks only for the basic package info, which is enough to get versionName.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionView.setText(getString(R.string.app_name) + " " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionView.setText(R.string.app_name);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imv_back_about) {
            finish();
        }
    }
}
