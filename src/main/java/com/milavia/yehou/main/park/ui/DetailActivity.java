/*
 * Shows one user's detail by hosting UserDetailFragment, built from the user id and isShow flag
 * that start() packs into the intent extras.
 */
package com.milavia.yehou.main.park.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.yehou.R;

import app.base.ui.BaseActivity;
import app.appraise.dialog.UserDetailFragment;

/**
 * Describe:乐园动态用户详情
 */

public class DetailActivity extends BaseActivity {
    public String userId;

    public int isShow;

    public static void start(Context context, String userId, int isShow) {
        Intent starter = new Intent(context, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("USERID", userId);
        bundle.putInt("ISSHOW", isShow);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        Bundle bundle = getIntent().getExtras();
        // Extras must come from start(); getInt gives 0 when ISSHOW is missing.
        userId = bundle.getString("USERID");
        isShow = bundle.getInt("ISSHOW");

        FragmentManager manager = getSupportFragmentManager();
        // The tag check stops a second fragment from being added when the activity is recreated
        // and the fragment manager restores the first.
        if (manager.findFragmentByTag("fragment_park_detail") == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.frag_pakr_detail, UserDetailFragment.newInstance(userId, isShow),
                    "fragment_park_detail");
            // Because the add is on the back stack, the first back press pops the fragment instead
            // of closing the activity.
            transaction.addToBackStack(null);
            transaction.commit();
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
    public void onDestroy() {
        super.onDestroy();
    }
}
