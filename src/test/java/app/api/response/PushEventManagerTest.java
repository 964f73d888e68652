/*
 * Robolectric tests that drive the push SDK's event manager against the shared stub server and
 * settle each check by polling with waitFor until the server's recorded requests or the stored
 * settings show the effect. They cover push delivery and click reports routed through the job
 * queue, delivery answers that carry listeners, session events that are stored, sent, retried and
 * put back, the handshake calls, push dialog pages and level-filtered logs. The fields are shared
 * by every test: heard collects what listeners and upstream messages report. Tests that point a
 * UrlConstants URL at a closed port set it back to the stub afterwards, because those URLs are
 * static and outlive the test.
 */
package app.api.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.SdkServer.pause;
import static server.SdkServer.waitFor;

import android.app.Application;
import android.os.Looper;

import com.birbit.android.jobqueue.JobManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config.SdkSettings;
import app.jobs.scheduling.TaggedEventJob;
import app.push.dialog.PushDialogListener;
import app.sdk.core.main.internal.data.prefs.Settings;
import app.sdk.core.main.internal.model.Session;
import app.session.report.SessionReportTask;
import app.storage.EventStore;
import me.garrevo.android.sdk.core.network.GarrevoIDResponseListener;
import sdk.util.SdkUtils;
import server.SdkServer;
import server.StubServer;

// Each test begins after the app's SDK start (com.sollania.vpnsun.TestApp): config stored, push registered.
@RunWith(RobolectricTestRunner.class)
public class PushEventManagerTest {
    Application app = RuntimeEnvironment.getApplication();
    StubServer server = SdkServer.server;
    /**
     * A singleton, so every test works with the same manager and settings as the app's start.
     */
    PushEventManager manager = PushEventManager.getInstance();
    /**
     * Callbacks arrive on background or main threads in no fixed order, so tests sort this list or
     * wait on its size before comparing.
     */
    List<Object> heard = new ArrayList<>();

    @Test
    public void pushInteractionsAreReportedThroughTheJobQueue() throws Exception {
        // Upstream messages recorded before this test are left out: only those after this baseline
        // are counted and inspected.
        int upstream = FirebaseMessaging.sent.size();
        JobManager jobs = SdkUtils.getJobManager(app);
        // Tags prefixed garrevo go to the stub server's push endpoints and tags prefixed google go
        // upstream as messages. The unknown tag yields nothing, which the final single-delivery
        // assertion confirms.
        jobs.addJobInBackground(new TaggedEventJob("garrevo_delivery", "p1", "h1"));
        jobs.addJobInBackground(new TaggedEventJob("garrevo_click", "p2", "h2"));
        jobs.addJobInBackground(new TaggedEventJob("google_delivery", "p3", "h3"));
        jobs.addJobInBackground(new TaggedEventJob("google_click", "p4", "h4"));
        jobs.addJobInBackground(new TaggedEventJob("unknown", "p5", "h5"));
        // Waits for exactly the two new upstream messages and the one click; the garrevo delivery
        // is read right after.
        waitFor(() -> FirebaseMessaging.sent.size() == upstream + 2 && server.received("sdk/push/click").size() == 1);

        Map<String, String> delivery = server.received("sdk/push/delivery").get(0);
        // pushId and hash are joined with a slash so a single assertion checks both.
        assertEquals("p1/h1", delivery.get("pushId") + "/" + delivery.get("hash"));
        assertTrue(Long.parseLong(delivery.get("time")) > 0);
        assertEquals("p2", server.received("sdk/push/click").get(0).get("pushId"));
        // Only the slice after the baseline, that is the two messages from the google jobs.
        for (RemoteMessage message : FirebaseMessaging.sent.subList(upstream, upstream + 2))
            heard.add(message.getData().get("type") + " " + message.getData().get("pushId"));
        // Jobs finish in any order; after sorting, "click p4" comes before "delivery p3".
        heard.sort(null);
        assertEquals("[click p4, delivery p3]", heard.toString());
        assertEquals(1, server.received("sdk/push/delivery").size());
    }

    @Test
    public void deliveryAnswerListenersStoreTheTokenAndReRegister() throws Exception {
        manager.sendGarrevoPushDelivered("p1", "h1");
        // The first delivery answer makes the manager store a token; the stub's tokens begin with
        // "token-".
        waitFor(() -> SdkSettings.get("token") != null);
        assertTrue(SdkSettings.get("token").startsWith("token-"));

        // the 30 minutes never hold these back: only the id check may
        SdkSettings.setFcmToken("fcm-1");
        // A listener reporting that the registration id does not exist, carrying the id reg-1,
        // makes the manager register again.
        String reRegister = "{\"listeners\":[{\"name\":\"regIdExists\",\"value\":false,\"id\":\"reg-1\"}]}";
        for (int i = 0; i < 2; i++) {
            // The registered time is cleared each round, so only the stored-id check can stop the
            // second round.
            SdkSettings.put("fcmRegisteredTime", 0);
            // The next delivery request gets this 200 answer instead of the stub's usual one.
            server.failNext("sdk/push/delivery", 200, reRegister);
            manager.sendGarrevoPushDelivered("p2", "h2");
            // The app's start already registered once, so a count of 2 means the first round
            // registered; in the second round the stored id is already reg-1 and no new request is
            // expected.
            waitFor("sdk/gcm/regId", 2);
        }
        // Gives a stray registration from the second round time to arrive before counting.
        pause();
        assertEquals(2, server.received("sdk/gcm/regId").size());
        // The registration carries the FCM token set above.
        assertEquals("fcm-1", server.received("sdk/gcm/regId").get(1).get("regId"));
        assertEquals("reg-1", SdkSettings.instance.getStoredFcmId());
    }

    @Test
    public void sessionEventsAreStoredSentRetriedAndPutBack() throws Exception {
        Settings.setLastSessionTime(1000L);
        // Two session reports store three events: one type 14 whose duration "10" matches 1010 −
        // 1000, and two of type 13, as the body checks below show.
        new SessionReportTask(new Session(13L, 1010L)).run();
        Settings.setLastSessionTime(2000L);
        new SessionReportTask(new Session(13L, 2004L)).run();
        assertEquals(3, EventStore.unsent().size());

        // the store's lock keeps the answer waiting until a newer event is stored
        synchronized (EventStore.class) {
            // The send task's answer blocks on the store's lock, so the event stored next is newer
            // than the ones being sent.
            new SendEventsTask(app).execute();
            new SessionReportTask(new Session(5L, 3000L)).run();
        }
        // the sent ones marked, a retry posted (the config allows 3, 1000 ms apart)
        waitFor(() -> EventStore.unsent().size() == 1 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        String first = server.received("sdk/saveEvents").get(0).get("_body");
        assertTrue(first.contains("\"type\":14") && first.contains("\"duration\":\"10\""));
        // Splitting on the marker and subtracting one counts its occurrences: two type 13 events.
        assertEquals(2, first.split("\"type\":13").length - 1);

        // The retry gets a 400 answer with RESET; advancing the main looper by the 1000 ms delay
        // runs it.
        server.failNext("sdk/saveEvents", 400, "{\"messages\":[\"RESET\"]}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor("sdk/saveEvents", 2);
        // A DISABLED answer switches the SDK off, so the following send posts nothing and the
        // count stays at three.
        server.failNext("sdk/saveEvents", 400, "{\"messages\":[\"DISABLED\"]}");
        new SendEventsTask(app).execute();
        waitFor(() -> !SdkSettings.instance.isActive());
        new SendEventsTask(app).execute();
        pause();
        List<Map<String, String>> sent = server.received("sdk/saveEvents");
        assertEquals(3, sent.size());
        // The event stored during the held send, type 5, is in both later requests, so after the
        // RESET answer it was put back as unsent.
        assertTrue(sent.get(1).get("_body").contains("\"type\":5") && sent.get(2).get("_body").contains("\"type\":5"));
    }

    @Test
    public void handshakeCalls() throws Exception {
        manager.sendInitiateRequest("[\"dev-2\"]");
        // After initiate the app key is "key-" followed by the package name.
        assertEquals("key-" + app.getPackageName(), SdkSettings.instance.getAppKey());
        // The next config answer sets senderId "77", which is read back as the number 77.
        server.failNext("sdk/config", 200, "{\"senderId\":\"77\",\"logLevel\":\"warn\",\"retryCount\":1,\"retryDelay\":10,\"payload\":\"p\"}");
        manager.fetchConfig();
        waitFor(() -> SdkSettings.instance.getSenderId() == 77L);
        // The stub's availability results are positional: the seventh entry, 2500, becomes the
        // retry delay and the eighth, 5, the retry count, as the assertions show.
        server.failNext("sdk/availability", 200, "{\"results\":[\"\",\"\",\"\",\"\",\"\",\"\",\"2500\",\"5\"]}");
        manager.checkAvailability(app);
        waitFor(() -> SdkSettings.instance.getRetryDelay() == 2500L);
        assertEquals(5L, SdkSettings.instance.getRetryCount());
        // The config and availability calls send no initiate of their own; only the explicit call
        // is recorded.
        assertEquals(1, server.received("sdk/initiate").size());

        GarrevoIDResponseListener listener = new GarrevoIDResponseListener() {
            @Override
            public void onGarrevoIdReceived(String garrevoId) {
                // The id is recorded together with whether the callback ran on the main looper, so
                // the first entry must end in "true".
                heard.add(garrevoId + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onError(Throwable error) {
                heard.add(error);
            }
        };
        manager.requestGarrevoId(listener);
        waitFor(() -> heard.size() == 1);
        // Port 1 on loopback refuses the connection, so the second request ends in onError with an
        // IOException.
        UrlConstants.garrevoIdUrl = "http://127.0.0.1:1/";
        manager.requestGarrevoId(listener);
        waitFor(() -> heard.size() == 2);
        UrlConstants.garrevoIdUrl = server.url("sdk/getGarrevoID");
        assertEquals(SdkSettings.getUid() + "true", heard.get(0));
        assertTrue(heard.get(1) instanceof IOException);
    }

    @Test
    public void pushPagesLoadAndLogsFollowTheLevel() throws Exception {
        PushDialogListener listener = new PushDialogListener() {
            @Override
            public void onSuccess(String page) {
                heard.add(page);
            }

            @Override
            public void onFailure(Exception error) {
                heard.add(error);
            }
        };
        manager.loadPushWebView("abc", listener);
        waitFor(() -> heard.size() == 1);
        // Same closed-port trick: the second page load must reach onFailure with an IOException.
        UrlConstants.pushDialogUrl = "http://127.0.0.1:1/pushdialog";
        manager.loadPushWebView("abc", listener);
        waitFor(() -> heard.size() == 2);
        UrlConstants.pushDialogUrl = server.url("sdk/pushdialog");
        assertTrue(((String) heard.get(0)).contains("Push dialog abc"));
        assertTrue(heard.get(1) instanceof IOException);

        // With the level set to warn, "verbose" is dropped, "WARN" passes regardless of its case,
        // and "error" passes.
        SdkSettings.instance.setLogLevel("warn");
        manager.sendLog("verbose", "v", "{}");
        manager.sendLog("WARN", "w", "{}");
        manager.sendLog("error", "e", "{}");
        waitFor("sdk/log", 2);
        // Lets a wrongly sent third log arrive, so the comparison below would see it.
        pause();
        heard.clear();
        for (Map<String, String> log : server.received("sdk/log"))
            heard.add(log.get("message") + " " + log.get("header:content-encoding"));
        heard.sort(null);
        assertEquals("[e gzip, w gzip]", heard.toString());
    }
}
