/*
 * Runs SplashActivity under Robolectric against a StubServer to check where a launch leads. The
 * outcomes are the main screen with the PrivateBrowser prompt over it, a retry button after a
 * failed load, ForeUpdate for a forced update, or NormalUpdate over the main screen. next() pumps
 * the looper until an activity start appears or the retry button becomes visible; tests then read
 * any further starts from the same shadow queue. Each test gets a new server and baseUrl from
 * startServer(). loadFailureOffersRetry also calls it mid-test to bring the server back after
 * stopping it.
 */
package com.sollania.vpnsun.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sollania.vpnsun.R;
import com.sollania.vpnsun.dialogs.ForeUpdate;
import com.sollania.vpnsun.dialogs.NormalUpdate;
import com.sollania.vpnsun.dialogs.PrivateBrowser;

import app.shared.base.settings.util.AppConfig;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    StubServer server;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Can be called after server.stop() to get a new server and point baseUrl at it. The field is
     * overwritten, so tearDown stops only the latest server.
     */
    void startServer() throws Exception {
        server = StubServer.start(0);
        app.getSharedPreferences("mrDeveloperOpenVPN", Context.MODE_PRIVATE).edit().putString("baseUrl", server.url("api/")).commit();
    }

    /** Plays the host until the activity has started the next screen or finished loading. */
    static Intent next(SplashActivity splash) throws Exception {
        Intent started = null;
        // Stops on the first started intent or once the retry button shows. Each of up to 100
        // rounds gives 100 ms of looper time plus a 30 ms real sleep. A null result means nothing
        // was started, either because the retry path was taken or because the limit ran out.
        for (int i = 0; i < 100 && started == null && splash.retryButton.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so callers read any other
            // start with a further call.
            started = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(30);
        }
        return started;
    }

    static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void launchLoadsTheSettingsAndOpensTheMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric hands the started activities back newest first: the prompt over the main screen.
        assertEquals(PrivateBrowser.class.getName(), name(next(splash)));
        assertEquals(MasterActivity.class.getName(), name(shadowOf(splash).getNextStartedActivity()));
        // After handing over, the splash must finish itself.
        assertTrue(splash.isFinishing());
        // Checks the values the settings response put into the static AppConfig fields. They are
        // joined so one assertion reports all four.
        assertEquals("ca-app-pub-0000000000000000~0000000000|interstitial-unit|1|banner-unit",
                AppConfig.appId + "|" + AppConfig.interstitialAdUnitId + "|" + AppConfig.adConfig.getIsAds() + "|" + AppConfig.adConfig.getADMOB_Banner());
        // The settings request must carry app_id "1".
        assertEquals("1", server.received("api/app/settings").get(0).get("app_id"));

        // Close on the prompt as it first shows ("Don't show again" ticked): the next launch skips it.
        Robolectric.buildActivity(PrivateBrowser.class).setup().get().closeButton.performClick();
        // On the second launch, MasterActivity must be the only start; the null check below proves
        // nothing else followed it.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MasterActivity.class.getName(), name(next(splash)));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }


    @Test
    public void loadFailureOffersRetry() throws Exception {
        // With the server stopped, the settings request cannot connect. next() then returns null
        // because the retry button appears; the progress bar must be hidden and the toast must
        // name ConnectException.
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(next(splash));
        assertEquals(View.GONE, splash.progressBar.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));

        // startServer gives a new server and baseUrl. The retry click must show the progress bar
        // again and reach the same two screens as a normal launch.
        startServer();
        splash.retryButton.performClick();
        assertEquals(View.VISIBLE, splash.progressBar.getVisibility());
        assertEquals(PrivateBrowser.class.getName(), name(next(splash)));
        assertEquals(MasterActivity.class.getName(), name(shadowOf(splash).getNextStartedActivity()));
    }

    @Test
    public void forcedUpdateOpensForeUpdate() throws Exception {
        // Runs twice on the same server: once with the store URL answering and once with it
        // answering 404.
        for (boolean storeUp : new boolean[]{true, false}) {
            // The settings answer carries version 2, is_active 0, a changelog and a url on this
            // server. The test therefore controls whether the store link answers.
            server.failNext("api/app/settings", 200, "{\"info\":{\"version\":2,\"is_active\":0,\"changelog\":\"Fixes\",\"url\":\"" + server.url("api/store") + "\"}}");
            if (!storeUp)
                server.failNext("api/store", 404, "");
            Intent intent = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
            assertEquals(ForeUpdate.class.getName() + "|" + server.url("api/store"), name(intent) + "|" + intent.getStringExtra("url"));
            // Built from the splash's own intent, so the dialog sees the same url and changelog
            // extras.
            ForeUpdate update = Robolectric.buildActivity(ForeUpdate.class, intent).setup().get();
            assertEquals("Changelog : \nFixes", update.changelogLabel.getText().toString());
            assertEquals(storeUp ? View.VISIBLE : View.GONE, update.googlePlayLayout.getVisibility());
        }
    }

    @Test
    public void normalUpdateOpensOverTheMainScreenAndItsButtonsOpenTheStoreOrClose() throws Exception {
        // Writes isShowDialog "0" before launch. With it set, NormalUpdate and MasterActivity are
        // the only starts, as the null check after them shows.
        app.getSharedPreferences("appPrefsOpenVPN", Context.MODE_PRIVATE).edit().putString("isShowDialog", "0").commit();
        // Version 2 with is_active 1 must lead to NormalUpdate rather than ForeUpdate.
        server.failNext("api/app/settings", 200, "{\"info\":{\"version\":2,\"is_active\":1}}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent update = next(splash);
        assertEquals(NormalUpdate.class.getName(), name(update));
        assertEquals(MasterActivity.class.getName(), name(shadowOf(splash).getNextStartedActivity()));
        assertNull(shadowOf(splash).getNextStartedActivity());

        NormalUpdate normal = Robolectric.buildActivity(NormalUpdate.class, update).setup().get();
        // NormalUpdate starts nothing and stays open until one of its buttons is pressed.
        assertNull(shadowOf(normal).getNextStartedActivity());
        assertFalse(normal.isFinishing());
        // The store button must open this package's store page, and cancel must finish the dialog.
        normal.findViewById(R.id.relGoogleplay).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.sollania.vpnsun", shadowOf(normal).getNextStartedActivity().getDataString());
        normal.findViewById(R.id.relCancel).performClick();
        assertTrue(normal.isFinishing());
    }
}
