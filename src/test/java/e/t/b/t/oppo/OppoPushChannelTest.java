/*
 * Calls OppoPushChannel directly on the Robolectric application. Register, on a device without the
 * HeyTap push service, must leave the token for key 10 empty. A notification click must start
 * MainActivity with the custom map under PAYLOAD_KEY, minus the nim key.
 */
package e.t.b.t.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.milavia.yehou.main.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

import app.push.PushTokenRegistry;

@RunWith(RobolectricTestRunner.class)
public class OppoPushChannelTest {

    @Test
    public void registerOnADeviceWithoutHeytapPushKeepsAnEmptyToken() {
        new OppoPushChannel().register(RuntimeEnvironment.getApplication(), "", "", "");
        // Expects an empty string, not null, for key 10 in PushTokenRegistry.
        assertEquals("", PushTokenRegistry.getTokenName(10));
    }

    @Test
    public void notificationClickOpensMainWithThePayloadLessTheMarker() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> customs = new HashMap<>();
        customs.put("sessionID", "1001");
        // nim is the marker the click handler removes; sessionID must pass through unchanged.
        customs.put("nim", "1");
        new OppoPushChannel().onNotificationClick(app, customs);
        Intent main = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The extra is read back as a Serializable map, the same form pushPayloadOpensItsChat in
        // MainActivityTest supplies.
        Map<?, ?> payload = (Map<?, ?>) main.getSerializableExtra("PAYLOAD_KEY");
        assertEquals("1001", payload.get("sessionID"));
        assertFalse(payload.containsKey("nim"));
    }
}
