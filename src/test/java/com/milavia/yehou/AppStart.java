package com.milavia.yehou;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import server.AppServer;

/**
 * The start command (README): starts the server stand-in, points the app at it, launches the manifest's LAUNCHER
 * activity through the Application as Android does, follows the screens it starts until the app settles, prints the
 * visible screen's texts (its open dialogs too) and writes a PNG screenshot (target/start.png, or -Dstart.png=FILE). With
 * -Dstart.phone=NUMBER it first makes that account (registration complete) and then logs it in on the login screen.
 * Not part of the test suite: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer server = TestSupport.startServer();
        // the phone's gallery and its DCIM/Camera folder
        Gallery.install();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launcher, 0);
            launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
            String phone = System.getProperty("start.phone");
            if (phone != null) {
                // an account whose registration is complete, made through the app's own calls; then a fresh install
                TestSupport.registeredUser(server, phone, 1);
                app.config.UserSession.getInstance().setLoginToken(null);
                app.util.SpUtil.clear();
            }
            Activity screen = follow(launch(launcher));
            if (phone != null && screen.findViewById(R.id.tv_phone_login) != null) {
                screen = follow(logIn(screen, phone, server));
            }

            StringBuilder texts = new StringBuilder();
            collectTexts(screen.getWindow().getDecorView(), texts);
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) collectTexts(dialog.getWindow().getDecorView(), texts);
            }
            System.out.println("screen: " + screen.getClass().getName());
            System.out.print(texts);
            File png = new File(System.getProperty("start.png", "target/start.png"));
            screenshot(screen, png);
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Logs in on the login screen as a user would: phone, the SMS code the stand-in sent, agreement, login. */
    private static Activity logIn(Activity screen, String phone, AppServer server) {
        screen.findViewById(R.id.tv_phone_login).performClick();
        ShadowLooper.idleMainLooper();
        ((android.widget.EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        app.util.SystemInfo.lastClickTime = 0;
        screen.findViewById(R.id.tv_codesend).performClick();
        TestSupport.await(() -> server.smsCode(phone) != null);
        ((android.widget.EditText) screen.findViewById(R.id.et_code)).setText(server.smsCode(phone));
        ((android.widget.CheckBox) screen.findViewById(R.id.cb_agreement)).setChecked(true);
        app.util.SystemInfo.lastClickTime = 0;
        screen.findViewById(R.id.tv_login).performClick();
        return screen;
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper and opens each screen the current one starts, until none follows for a while. */
    private static Activity follow(Activity screen) throws Exception {
        long quietUntil = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quietUntil) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = launch(next);
                quietUntil = System.currentTimeMillis() + 3000;
            }
            Thread.sleep(20);
        }
        return screen;
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void screenshot(Activity screen, File png) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
