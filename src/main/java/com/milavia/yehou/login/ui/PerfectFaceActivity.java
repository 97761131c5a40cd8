package com.milavia.yehou.login.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * The face step of the profile: the face capture of Photograph for the given face type
 * (1 register, 3 login check, 4 real-person check).
 */
public class PerfectFaceActivity extends Photograph {

    public static void start(Activity activity, int faceType) {
        Intent intent = new Intent(activity, PerfectFaceActivity.class);
        intent.putExtra("FACE_TYPE_ADD", faceType);
        activity.startActivity(intent);
    }
}
