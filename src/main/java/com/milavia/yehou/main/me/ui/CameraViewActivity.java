package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Reached once both goddess gates have passed (real-person auth and the type 2 album check). It
 * opens the goddess certification form, where the photos and the video are taken or picked and
 * submitted, and closes itself.
 */
public class CameraViewActivity extends AppCompatActivity {

    public static void start(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CameraViewActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, GoddessCertificationActivity.class));
        finish();
    }
}
