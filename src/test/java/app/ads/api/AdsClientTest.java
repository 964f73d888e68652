/*
 * Tests the ads client against the shared stub server under Robolectric. The test class is every
 * listener the client calls back, and each answer goes into one list in arrival order, so the
 * assertions check both what was heard and in what sequence. The stub also records the body each
 * path received.
 */
package app.ads.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static server.SdkServer.waitFor;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ads.sdk.client.core.api.internal.EventReporter;
import ads.sdk.client.core.util.setup.SdkConfig;
import server.SdkServer;
import server.StubServer;

// Endpoints.BASE_URL points at the shared stub server (server.SdkServer).
@RunWith(RobolectricTestRunner.class)
public class AdsClientTest implements EventTarget, EventReporter.Target, ResponseListener {
    StubServer server = SdkServer.server;
    /**
     * Bundles are stored as "code body" text, strings as given, and failures as the exception
     * itself.
     */
    List<Object> heard = new ArrayList<>();

    @Override
    public void onReadyResponse(Bundle response) {
        heard.add(response.getInt("responseCode") + " " + response.getString("response"));
    }

    @Override
    public void onReadyResponse(String responseData) {
        heard.add(responseData);
    }

    @Override
    public void onFailureResponse(Exception exp) {
        heard.add(exp);
    }

    @Test
    public void sendEventBlocksUntilTheAnswerIsIn() {
        String url = Endpoints.BASE_URL + "events/click";
        // Only the next call to this path fails; the second request gets the stub's normal 200
        // reply.
        server.failNext("ads/events/click", 400, "{\"message\":\"bad event\"}");
        AdsClient.getInstance().sendEvent(url, "{\"id\":\"1\"}", this);
        AdsClient.getInstance().sendEvent(url, "{\"id\":\"2\"}", this);
        // Checked right after the calls with no wait, so both answers must be in when sendEvent
        // returns.
        assertEquals("[400 {\"message\":\"bad event\"}, 200 {\"status\":\"ok\"}]", heard.toString());
        assertEquals("2", server.received("ads/events/click").get(1).get("id"));
    }

    @Test
    public void requestBannerHandsTheBodyOrTheFailureToTheListener() throws Exception {
        AdsClient.getInstance().requestBanner("{\"size\":\"banner\"}", this);
        // requestBanner answers asynchronously, hence the wait before the base URL changes.
        waitFor(() -> heard.size() == 1);
        String base = Endpoints.BASE_URL;
        // Nothing listens on this local port, so the connection fails and the listener gets an
        // IOException.
        Endpoints.BASE_URL = "http://127.0.0.1:1/";
        AdsClient.getInstance().requestBanner("{\"size\":\"banner\"}", this);
        waitFor(() -> heard.size() == 2);
        Endpoints.BASE_URL = base;
        assertTrue(((String) heard.get(0)).contains("\"title\":\"Stub banner\""));
        assertEquals("banner", server.received("ads/provider/advertise/banner").get(0).get("size"));
        assertTrue(heard.get(1) instanceof IOException);
    }

    @Test
    public void initTaskLoadsTheConfigOnce() throws Exception {
        // Cleared so the first run has to load a config; get then blocks until the task finishes.
        SdkConfig.current = null;
        new InitTask().execute(RuntimeEnvironment.getApplication()).get();
        SdkConfig loaded = SdkConfig.current;
        assertNotNull(loaded);
        new InitTask().execute(RuntimeEnvironment.getApplication()).get();
        // The same instance after the second run shows it kept the loaded config rather than
        // loading a new one.
        assertSame(loaded, SdkConfig.current);
    }
}
