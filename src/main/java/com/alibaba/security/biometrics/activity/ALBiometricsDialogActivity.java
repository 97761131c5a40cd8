/*
 * Starts and hosts a dialog-style face capture screen whose manager object reaches it through the
 * static ALBiometricsRuntime.mGlobalAlBiometricManager, not the intent. The static a() stores the
 * manager there and puts its params in the intent. onCreate reads both, builds the dialog layout
 * and hands the view and listener to F.b(Q.class). onResume, onPause and onDestroy each call F
 * with the activity, and onDestroy also clears the shared manager. If the activity starts while no
 * manager is stored, it finishes at once.
 */
package com.alibaba.security.biometrics.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.ALBiometricsRuntime;
import com.alibaba.security.biometrics.R;
import com.alibaba.security.biometrics.build.F;
import com.alibaba.security.biometrics.build.Q;
import com.alibaba.security.biometrics.build.Wa;
import com.alibaba.security.biometrics.build.b;
import com.alibaba.security.biometrics.build.fb;
import com.alibaba.security.biometrics.build.rb;
import com.alibaba.security.biometrics.build.yb;
import com.alibaba.security.biometrics.logic.view.ALBiometricsDialogParentView;
import com.alibaba.security.biometrics.params.ALBiometricsParams;

import g.a.c.a.a.a;
import g.a.c.a.c.j_2;

/**
 * 仅用于基于dialog的人脸识别
 */
public class ALBiometricsDialogActivity extends BaseAlBioActivity implements e.j.e.a.c_2 {

    /**
     * Log tag passed as the first argument to a.a in onCreate, onResume and onDestroy.
     */
    public static final String e = "ALBiometricsActivity";

    /**
     * Holds the KEY_FACE_PARAMS extra when it is present, otherwise a default-constructed
     * ALBiometricsParams, so it is non-null once onCreate passes the manager check.
     */
    public ALBiometricsParams        f;
    public ALBiometricsEventListener g_4;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. The manager is stored
     * before startActivity so onCreate can read it. A null manager is stored as well, and onCreate
     * then finishes.
     */
    public static void a(Context context, Wa manager) {
        Intent intent = new Intent(context, ALBiometricsDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (manager != null) {
            intent.putExtra("KEY_FACE_PARAMS",
                    manager.e());
        }
        ALBiometricsRuntime.mGlobalAlBiometricManager = manager;
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        try {
            // Runs after super.finish() so the screen closes with no transition animation; any
            // throwable is ignored.
            overridePendingTransition(0, 0);
        } catch (Throwable t) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // Every Android version except 8.0 (API 26) is locked to portrait; on 8.0 the orientation
        // is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (null != ALBiometricsRuntime.mGlobalAlBiometricManager) {
            g_4 = ALBiometricsRuntime.mGlobalAlBiometricManager.d();
            if (intent.hasExtra("KEY_FACE_PARAMS")) {
                f = (ALBiometricsParams) intent.getSerializableExtra("KEY_FACE_PARAMS");
            }

            if (f == null) {
                f = new ALBiometricsParams();
            }

            // Both F.a calls run before the layout is inflated; the no-argument one comes first.
            F.a();
            F.a(this, f, ALBiometricsRuntime.mGlobalAlBiometricManager.a(), g_4);
            View view = LayoutInflater.from(ALBiometricsDialogActivity.this).inflate(
                    R.layout.rp_face_biometrics_dialog, null);
            ALBiometricsDialogParentView biometricsView = (ALBiometricsDialogParentView) view.findViewById(
                    R.id.ll_parent_container);
            biometricsView.setALBiometricsParams(f);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
            imageView.setOnClickListener(new b(this));
            setContentView(view);
            // Runs only after setContentView, so the view handed over is already the activity's
            // content.
            F.b(Q.class).a(ALBiometricsDialogActivity.this, biometricsView);
            F.b(Q.class).a(g_4);
            rb.a(getWindow(), false);
            Bundle bundle = new Bundle();
            // stepNav is sent as "1" or "0" under key nav with event code 10000.
            bundle.putString("nav", f.stepNav ? "1" : "0");
            yb.c().a("10000", bundle);

        } else {
            a.a(e, "onCreate I_ABManager is null");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            F.a(ALBiometricsDialogActivity.this);
            F.c();
            // An exception in the F calls above skips this reset and fb.d() and j_2.b(); the
            // throwable then goes to a.a and yb instead.
            ALBiometricsRuntime.mGlobalAlBiometricManager = null;
            fb.d();
            j_2.b();
        } catch (Throwable t) {
            a.a(e, t);
            yb.c().a(t);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        try {
            // A throwable from the framework handler is swallowed so the results below still reach
            // F.b(Q.class).
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Throwable t) {

        }

        F.b(Q.class).a(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Pairs with onPause, which calls F.b(this) and sends event 10028. Only this side
            // catches throwables.
            F.c(this);
            yb.c().a("10029", null);
        } catch (Throwable t) {
            a.a(e, t);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        F.b(ALBiometricsDialogActivity.this);
        yb.c().a("10028", null);
    }
}
