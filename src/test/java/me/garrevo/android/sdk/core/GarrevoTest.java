/*
 * Checks what the SDK's start already sent to SdkServer's server: an sdk/initiate post whose body
 * is the device info JSON, a sdk/gcm/regId registration, and the broadcast that schedules the
 * periodic wifi task. Each test then drives the SDK further. Re-registering the same token adds
 * nothing, and of two new tokens sent back to back only the first goes out. The FirebaseJobService
 * run posts stored events to sdk/saveEvents. SdkServer.waitFor is used to wait for a path to reach
 * a request count before asserting on it.
 */
package me.garrevo.android.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.api.response.PushEventManager;
import app.config.SdkSettings;
import app.storage.EventStore;
import device.math.DeviceInfo;
import me.garrevo.android.sdk.core.job.FirebaseJobService;
import push.registration.PushRegistration;
import server.SdkServer;
import server.StubServer;

// The app's start (com.sollania.vpnsun.TestApp waits for it) as each test finds it.
@RunWith(RobolectricTestRunner.class)
public class GarrevoTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from SdkServer rather than started here, so it already holds the requests from the
     * start.
     */
    StubServer server = SdkServer.server;

    @Test
    public void startSendsTheDeviceInfoAndRegistersForPush() throws Exception {
        Map<String, String> initiate = server.received("sdk/initiate").get(0);
        // The initiate body must equal the device info JSON as built now, and the packagename
        // header must be this app's package.
        assertEquals(DeviceInfo.getDeviceInfoJson(), initiate.get("_body"));
        assertEquals(app.getPackageName(), initiate.get("header:packagename"));
        Map<String, String> registration = server.received("sdk/gcm/regId").get(0);
        assertEquals(SdkSettings.getFcmToken(), registration.get("regId"));
        // The fcm field is JSON carrying sender id 123456789 and payload "default".
        assertEquals("{\"senderId\":\"123456789\",\"payload\":\"default\"}", registration.get("fcm"));

        // the same token again queues nothing, though the 30 minutes would let it through
        SdkSettings.put("fcmRegisteredTime", 0);
        // Uses the same sender id as the registration made at start.
        PushRegistration.register(app, 123456789L);
        SdkServer.pause();
        assertEquals(1, server.received("sdk/gcm/regId").size());
        // one registration in 30 minutes
        PushEventManager.getInstance().sendFcmRegistrationId("fcm-2", "h2");
        PushEventManager.getInstance().sendFcmRegistrationId("fcm-3", "h3");
        SdkServer.waitFor("sdk/gcm/regId", 2);
        SdkServer.pause();
        assertEquals(2, server.received("sdk/gcm/regId").size());
        assertEquals("fcm-2", server.received("sdk/gcm/regId").get(1).get("regId"));
    }

    @Test
    public void theWifiTaskIsScheduledAtStartAndSendsTheStoredEvents() throws Exception {
        // The first broadcast the app sent is the schedule request; its action, tag and service
        // extras are joined for one assertion.
        Intent schedule = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("SCHEDULE_TASK WIFI_PERIODIC_TASK " + FirebaseJobService.class.getName(),
                schedule.getAction() + " " + schedule.getStringExtra("tag") + " " + schedule.getStringExtra("service"));
        // Queues one event and runs the job service directly. The saveEvents body must be a JSON
        // array holding exactly that event.
        EventStore.add("{\"type\":5}");
        Robolectric.buildService(FirebaseJobService.class).create().startCommand(0, 1);
        SdkServer.waitFor("sdk/saveEvents", 1);
        assertEquals("[{\"type\":5}]", server.received("sdk/saveEvents").get(0).get("_body"));
    }
}
