/*
 * Checks two pieces of the SDK. ActivityTracker tells its listeners about foreground once while
 * two activities start and about background once after both stop; on start it also records
 * lastForegroundTime, clears the background check and queues a session event. DeviceInfo's JSON
 * array keeps its 11 fields in a fixed order. The screen qualifier fixes the display at 320 by 480
 * dp at mdpi, which yields the "480*320" size field.
 */
package device.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.provider.Settings;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;

import app.config.SdkSettings;
import app.storage.EventStore;
import me.garrevo.android.sdk.core.utils.CheckBackgroundPlus;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class ForegroundAndDeviceInfoTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void foregroundAndBackgroundAreReportedOncePerTransition() {
        List<String> heard = new ArrayList<>();
        // Adds a listener to the shared ActivityTracker instance; heard records each callback in
        // the order it arrives.
        ActivityTracker.instance.listeners.add(new ActivityTracker.Listener() {
            @Override
            public void onForeground() {
                heard.add("foreground");
            }

            @Override
            public void onBackground() {
                heard.add("background");
            }
        });
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Two starts must give a single foreground call.
        assertEquals("[foreground]", heard.toString());
        assertNotNull(SdkSettings.get("lastForegroundTime"));
        assertFalse(CheckBackgroundPlus.isBackground());
        assertTrue(EventStore.unsent().values().toString().contains("\"type\":13")); // the SDK's session report

        // An empty process list is what makes CheckBackgroundPlus report background.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(new ArrayList<>());
        assertTrue(CheckBackgroundPlus.isBackground());
        first.pause().stop();
        second.pause().stop();
        // The two stops together add exactly one background call.
        assertEquals("[foreground, background]", heard.toString());
    }

    @Test
    public void deviceInfoFieldsAreInOrder() throws Exception {
        SdkSettings.instance.setDeviceId("dev-1");
        JSONArray info = new JSONArray(DeviceInfo.getDeviceInfoJson());
        assertEquals(11, info.length());
        // Fields 0, 3 and 6 hold the device id, "Android" and height*width. At mdpi, 480 by 320 dp
        // is 480 by 320 pixels.
        assertEquals("dev-1 Android 480*320", info.getString(0) + " " + info.getString(3) + " " + info.getString(6));
        // Field 9 is the fixed 02:00:00:00:00:00 when no wlan0 interface exists; otherwise it is
        // what getWifiMacAddress returns.
        assertEquals(NetworkInterface.getByName("wlan0") == null ? "02:00:00:00:00:00" : DeviceInfo.getWifiMacAddress(), info.getString(9));

        // Without a stored deviceId, the first field falls back to the ANDROID_ID setting.
        SdkSettings.prefs().edit().remove("deviceId").commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        assertEquals("0123456789abcdef", new JSONArray(DeviceInfo.getDeviceInfoJson()).getString(0));
    }
}
