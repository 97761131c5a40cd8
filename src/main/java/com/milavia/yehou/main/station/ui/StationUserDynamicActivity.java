/*
 * Shows one user's posts by placing UserDynamicFragment, built from the "userId" and "gender"
 * extras (gender defaults to 0), into the container. The back key finishes the activity directly.
 */
package com.milavia.yehou.main.station.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import app.base.ui.BaseActivity;
import app.dynamic.comment.UserDynamicFragment;
import com.milavia.yehou.R;

public class StationUserDynamicActivity extends BaseActivity {
    public String userId;
    public int gender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_station_user_dynamic);

        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userId");
            gender = getIntent().getIntExtra("gender", 0);
        }

        // After recreation the fragment manager restores the tagged fragment, so this check stops
        // a second copy from being added.
        if (getSupportFragmentManager().findFragmentByTag("fragment_station_user_dynamic") == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            UserDynamicFragment fragment = UserDynamicFragment.newInstance(userId, gender);
            transaction.add(R.id.station_user_dynamic_container, fragment, "fragment_station_user_dynamic");
            transaction.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
