/*
 * Feeds FcmService a RemoteMessage carrying notif_key and checks two results. First, the key is
 * saved and FcmFeedBack is started, which posts it to api/device/feedback. Second, an AdMobDialog
 * activity is opened as a new task with one content view. push() builds and creates a new service
 * each time and calls onMessageReceived directly.
 */
package com.sollania.vpnsun.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.firebase.messaging.RemoteMessage;
import com.sollania.vpnsun.dialogs.AdMobDialog;

import app.shared.base.settings.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FcmServiceTest {

    Application app = RuntimeEnvironment.getApplication();

    /**
     * The message data holds only the notif_key entry.
     */
    void push(String notifKey) {
        Bundle data = new Bundle();
        data.putString("notif_key", notifKey);
        Robolectric.buildService(FcmService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void pushKeyIsStoredAndReported() throws Exception {
        // Only this test needs a server, so it is started here and stopped in finally even when an
        // assertion fails.
        StubServer server = StubServer.start(0);
        try {
            app.getSharedPreferences("mrDeveloperOpenVPN", Context.MODE_PRIVATE).edit().putString("baseUrl", server.url("api/")).commit();
            push("key-9");
            assertEquals("key-9", AppConfig.getNotificationKey(app));
            // Robolectric only records the started service, so the test builds FcmFeedBack from
            // that intent and starts it itself.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(FcmFeedBack.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(FcmFeedBack.class, started).create().startCommand(0, 1);
            // Waits up to 250 rounds of 20 ms for the first feedback request before reading it.
            for (int i = 0; i < 250 && server.received("api/device/feedback").isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertEquals("key-9", server.received("api/device/feedback").get(0).get("notif_key"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void pushTaskOpensTheAdDialog() {
        push("key-1");
        // Idles the main looper so any start posted there has happened before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AdMobDialog.class.getName(), opened.getComponent().getClassName());
        // A start from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; the mask keeps just
        // that bit for the comparison.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        AdMobDialog dialog = Robolectric.buildActivity(AdMobDialog.class, opened).setup().get();
        // The dialog's content view must hold exactly one child.
        assertEquals(1, ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildCount());
    }
}
