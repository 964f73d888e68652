package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.ads.api.Endpoints;
import app.api.response.PushEventManager;
import app.api.response.ServerConfig;
import app.api.response.UrlConstants;
import sdk.util.SdkUtils;

/**
 * Test helper: one stub server for the whole run, as the push SDK's URLs (UrlConstants) are fixed when
 * that class loads. fresh(), called by com.sollania.vpnsun.TestApp before the app starts the SDK, points
 * the SDKs at it, forgets what earlier tests sent and drops the SDK state a new process would not have.
 */
public class SdkServer {
    public static StubServer server;

    public static void fresh() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
            ServerConfig.baseUrl = server.url("sdk/");
            UrlConstants.pushDialogUrl = server.url("sdk/pushdialog");
            Endpoints.BASE_URL = server.url("ads/");
        }
        server.log.clear();
        PushEventManager.instance = null;
        if (SdkUtils.jobManager != null)
            SdkUtils.jobManager.stop();
        SdkUtils.jobManager = null;
    }

    /**
     * Runs what the main looper holds, every 50 ms, until done (5 s at most).
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    public static void waitFor(String path, int count) throws InterruptedException {
        waitFor(() -> server.received(path).size() >= count);
    }

    /**
     * Gives what should not happen 300 ms to show.
     */
    public static void pause() throws InterruptedException {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
