package server;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.ads.api.Endpoints;
import app.api.response.PushEventManager;
import app.api.response.ServerConfig;
import app.api.response.UrlConstants;
import me.garrevo.android.sdk.core.Garrevo;
import sdk.util.SdkUtils;

/**
 * Test helper: one stub server for the whole run, as the push SDK's URLs (UrlConstants) are fixed when
 * that class loads. fresh() points the SDKs at it, forgets what earlier tests sent, and drops the SDK
 * state a new process would not have.
 */
public class SdkServer {
    public static StubServer server;

    public static StubServer fresh(Context app) throws IOException {
        if (server == null) {
            server = StubServer.start(0);
            ServerConfig.baseUrl = server.url("sdk/");
            UrlConstants.pushDialogUrl = server.url("sdk/pushdialog");
            Endpoints.BASE_URL = server.url("ads/");
        }
        server.log.clear();
        Garrevo.applicationContext = app;
        Garrevo.packageName = app.getPackageName();
        PushEventManager.instance = null;
        if (SdkUtils.jobManager != null)
            SdkUtils.jobManager.stop();
        SdkUtils.jobManager = null;
        return server;
    }

    /**
     * Waits up to 5 s, running what the main looper holds, until done.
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
}
