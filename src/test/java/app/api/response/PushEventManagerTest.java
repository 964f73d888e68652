package app.api.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.SdkServer.waitFor;

import android.app.Application;
import android.os.Looper;

import com.birbit.android.jobqueue.JobManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config.Settings2;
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

@RunWith(RobolectricTestRunner.class)
public class PushEventManagerTest {
    Application app;
    StubServer server;
    PushEventManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SdkServer.fresh(app);
        manager = PushEventManager.getInstance();
    }

    @Test
    public void pushInteractionsAreReportedThroughTheJobQueue() throws Exception {
        Settings2.instance.setSenderId(42L);
        int upstream = d.e.c.o.a.sent.size();
        JobManager jobs = SdkUtils.getJobManager(app);
        jobs.addJobInBackground(new TaggedEventJob("garrevo_delivery", "p1", "h1"));
        jobs.addJobInBackground(new TaggedEventJob("garrevo_click", "p2", "h2"));
        jobs.addJobInBackground(new TaggedEventJob("google_delivery", "p3", "h3"));
        jobs.addJobInBackground(new TaggedEventJob("google_click", "p4", "h4"));
        jobs.addJobInBackground(new TaggedEventJob("unknown", "p5", "h5"));
        waitFor(() -> d.e.c.o.a.sent.size() == upstream + 2 && server.received("sdk/push/click").size() == 1);

        Map<String, String> delivery = server.received("sdk/push/delivery").get(0);
        assertEquals("p1/h1", delivery.get("pushId") + "/" + delivery.get("hash"));
        assertTrue(Long.parseLong(delivery.get("time")) > 0);
        assertEquals("p2", server.received("sdk/push/click").get(0).get("pushId"));
        List<String> sent = new ArrayList<>();
        for (RemoteMessage message : d.e.c.o.a.sent.subList(upstream, upstream + 2))
            sent.add(message.getData().get("type") + " " + message.getData().get("pushId"));
        sent.sort(null);
        assertEquals("[click p4, delivery p3]", sent.toString());
        assertEquals(1, server.received("sdk/push/delivery").size());
    }

    @Test
    public void deliveryAnswerListenersStoreTheTokenAndReRegister() throws Exception {
        manager.sendGarrevoPushDelivered("p1", "h1");
        waitFor(() -> Settings2.get("token") != null);
        assertTrue(Settings2.get("token").startsWith("token-"));

        Settings2.setFcmToken("fcm-1");
        String reRegister = "{\"listeners\":[{\"name\":\"regIdExists\",\"value\":false,\"id\":\"reg-1\"}]}";
        Settings2.put("fcmRegisteredTime", 0);
        server.failNext("sdk/push/delivery", 200, reRegister);
        manager.sendGarrevoPushDelivered("p2", "h2");
        waitFor("sdk/gcm/regId", 1);
        assertEquals("fcm-1", server.received("sdk/gcm/regId").get(0).get("regId"));
        assertEquals("reg-1", Settings2.instance.getStoredFcmId());

        // the same id again: only the id check may hold it back
        Settings2.put("fcmRegisteredTime", 0);
        server.failNext("sdk/push/delivery", 200, reRegister);
        manager.sendGarrevoPushDelivered("p3", "h3");
        waitFor("sdk/push/delivery", 3);
        Thread.sleep(300);
        assertEquals(1, server.received("sdk/gcm/regId").size());
    }

    @Test
    public void fcmRegistrationIsSentOnceIn30Minutes() throws Exception {
        Settings2.instance.setSenderId(42L);
        Settings2.instance.setFcmPayload("default");
        manager.sendFcmRegistrationId("fcm-1", "h1");
        manager.sendFcmRegistrationId("fcm-2", "h2");
        waitFor("sdk/gcm/regId", 1);
        Thread.sleep(300);
        List<Map<String, String>> sent = server.received("sdk/gcm/regId");
        assertEquals(1, sent.size());
        assertEquals("fcm-1", sent.get(0).get("regId"));
        assertEquals("{\"senderId\":\"42\",\"payload\":\"default\"}", sent.get(0).get("fcm"));
    }

    @Test
    public void sessionEventsAreStoredSentRetriedAndPutBack() throws Exception {
        Settings.setLastSessionTime(1000L);
        new SessionReportTask(new Session(13L, 1010L)).run();
        Settings.setLastSessionTime(2000L);
        new SessionReportTask(new Session(13L, 2004L)).run();
        assertEquals(3, EventStore.unsent().size());

        Settings2.instance.setRetryCount(1L);
        Settings2.instance.setRetryDelay(1000L);
        // the store's lock keeps the answer waiting until a newer event is stored
        synchronized (EventStore.class) {
            new SendEventsTask(app).execute();
            new SessionReportTask(new Session(5L, 3000L)).run();
        }
        // the sent ones marked, the retry posted
        waitFor(() -> EventStore.unsent().size() == 1 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        String first = server.received("sdk/saveEvents").get(0).get("_body");
        assertTrue(first.contains("\"type\":14") && first.contains("\"duration\":\"10\""));
        assertEquals(2, first.split("\"type\":13").length - 1);

        server.failNext("sdk/saveEvents", 400, "{\"messages\":[\"RESET\"]}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor("sdk/saveEvents", 2);
        assertTrue(server.received("sdk/saveEvents").get(1).get("_body").contains("\"type\":5"));

        server.failNext("sdk/saveEvents", 400, "{\"messages\":[\"DISABLED\"]}");
        new SendEventsTask(app).execute();
        waitFor(() -> !Settings2.instance.isActive());
        assertTrue(server.received("sdk/saveEvents").get(2).get("_body").contains("\"type\":5"));
        new SendEventsTask(app).execute();
        Thread.sleep(300);
        assertEquals(3, server.received("sdk/saveEvents").size());
    }

    @Test
    public void handshakeCalls() throws Exception {
        manager.sendInitiateRequest("[\"dev-1\"]");
        manager.sendInitiateRequest("[\"dev-2\"]");
        waitFor(() -> Settings.getConfigTime() != -1L);
        assertEquals(1, server.received("sdk/initiate").size());
        assertEquals(app.getPackageName(), server.received("sdk/initiate").get(0).get("header:packagename"));
        assertEquals("dev-1 key-" + app.getPackageName(), Settings2.instance.getDeviceId() + " " + Settings2.instance.getAppKey());
        assertEquals(123456789L, Settings2.instance.getSenderId());

        server.failNext("sdk/availability", 200, "{\"results\":[\"\",\"\",\"\",\"\",\"\",\"\",\"2500\",\"5\"]}");
        manager.checkAvailability(app);
        waitFor(() -> Settings2.instance.getRetryDelay() == 2500L);
        assertEquals(5L, Settings2.instance.getRetryCount());

        List<Object> heard = new ArrayList<>();
        GarrevoIDResponseListener listener = new GarrevoIDResponseListener() {
            @Override
            public void onGarrevoIdReceived(String garrevoId) {
                heard.add(garrevoId + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onError(Throwable error) {
                heard.add(error);
            }
        };
        manager.requestGarrevoId(listener);
        waitFor(() -> heard.size() == 1);
        assertEquals(Settings2.getUid() + "true", heard.get(0));
        String url = UrlConstants.garrevoIdUrl;
        UrlConstants.garrevoIdUrl = "http://127.0.0.1:1/";
        manager.requestGarrevoId(listener);
        waitFor(() -> heard.size() == 2);
        UrlConstants.garrevoIdUrl = url;
        assertTrue(heard.get(1) instanceof java.io.IOException);
    }

    @Test
    public void pushPagesLoadAndLogsFollowTheLevel() throws Exception {
        List<Object> heard = new ArrayList<>();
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
        assertTrue(((String) heard.get(0)).contains("Push dialog abc"));
        String url = UrlConstants.pushDialogUrl;
        UrlConstants.pushDialogUrl = "http://127.0.0.1:1/pushdialog";
        manager.loadPushWebView("abc", listener);
        waitFor(() -> heard.size() == 2);
        UrlConstants.pushDialogUrl = url;
        assertTrue(heard.get(1) instanceof java.io.IOException);

        Settings2.instance.setLogLevel("warn");
        manager.sendLog("verbose", "v", "{}");
        manager.sendLog("WARN", "w", "{}");
        manager.sendLog("error", "e", "{}");
        waitFor("sdk/log", 2);
        Thread.sleep(300);
        List<String> logged = new ArrayList<>();
        for (Map<String, String> log : server.received("sdk/log"))
            logged.add(log.get("message") + " " + log.get("header:content-encoding"));
        logged.sort(null);
        assertEquals("[e gzip, w gzip]", logged.toString());
        assertFalse(logged.contains("v gzip"));
    }
}
