/*
 * Robolectric tests of the app's push handling. One test calls the receiver directly with a
 * notification-opened broadcast and checks which activity it starts and what payload it sends. The
 * other asks the package manager which service in this package answers the notification-listener
 * action. Neither test uses a server; each reads only what the runtime application records.
 */
package com.milavia.yehou.jpush;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.milavia.yehou.main.ui.MainActivity;
import com.milavia.yehou.module.NotificationMonitorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Test
    public void openedNotificationOpensMainWithItsPayload() {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"sessionID\":\"1001\"}");
        // The receiver gets the application as its context, so the started activity is recorded on
        // the application's shadow rather than on an activity's.
        new MyReceiver().onReceive(app, opened);
        Intent main = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The JSON string {"sessionID":"1001"} must arrive as a Map under PAYLOAD_KEY, so the
        // receiver has to parse the extra before passing it on.
        assertEquals("1001", ((Map<?, ?>) main.getSerializableExtra("PAYLOAD_KEY")).get("sessionID"));
    }

    @Test
    public void notificationMonitorIsRegisteredWithTheHost() {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("android.service.notification.NotificationListenerService").setPackage(app.getPackageName()), 0);
        // setPackage limits the lookup to this app, and only the first match is checked.
        assertEquals(NotificationMonitorService.class.getName(), services.get(0).serviceInfo.name);
    }
}
