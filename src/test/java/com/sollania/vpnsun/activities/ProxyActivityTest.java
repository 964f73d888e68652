/*
 * Drives ProxyActivity under Robolectric against a StubServer whose api/ address is written into
 * the baseUrl entry of the mrDeveloperOpenVPN preferences before each test. open() builds the
 * screen and pumps the main looper until the loading dialog closes. The toast() and row() helpers
 * read back the text the screen showed. Each test then checks one of four things: the loaded list,
 * the per-row buttons, the load-failure path, or the banner switch. setUp replaces the static
 * AppConfig.adConfig every time, so the proxy flag one test sets does not carry into the next.
 */
package com.sollania.vpnsun.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sollania.vpnsun.R;
import com.sollania.vpnsun.models.app.AppInfo;
import com.sollania.vpnsun.services.AdMobVisit;

import app.shared.base.settings.util.AppConfig;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test sees only the requests of its own
     * run.
     */
    StubServer server;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        app.getSharedPreferences("mrDeveloperOpenVPN", Context.MODE_PRIVATE).edit().putString("baseUrl", server.url("api/")).commit();
        // AppConfig.adConfig is static, so a new one is built here. It carries the banner unit and
        // a proxy flag of "0", which the first, ad-free open in bannerOnlyWhenTheSettingsAskForIt
        // relies on.
        AppConfig.adConfig = new AppInfo();
        AppConfig.adConfig.setADMOB_Banner("banner-unit");
        AppConfig.adConfig.setProxy("0");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen as OpenProxyListener does and plays the host until the loading dialog is gone. */
    ProxyActivity open() throws Exception {
        ProxyActivity activity = Robolectric.buildActivity(ProxyActivity.class, new Intent(app, ProxyActivity.class)).setup().get();
        // Alternates idling the main looper with real 20 ms sleeps, for up to 250 rounds or about
        // five seconds. This gives work outside the looper time to post its result. If the dialog
        // still shows afterwards, the assertion below fails the test.
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The extra 100 ms of looper time lets work posted after the dialog closed run before the
        // caller inspects any view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    static String toast() {
        // Reads the message from the text view inside the latest toast's custom view, using the
        // Toasty library's toast_text id.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(es.dmoral.toasty.R.id.toast_text)).getText().toString();
    }

    static String row(ProxyActivity activity, int i) {
        // getChildAt only reaches children the RecyclerView has laid out, so i must be below its
        // child count.
        return ((TextView) activity.recyclerView.getChildAt(i).findViewById(R.id.row_proxy_txt)).getText().toString();
    }

    @Test
    public void listShowsTheServersProxies() throws Exception {
        ProxyActivity activity = open();
        assertEquals(2, activity.recyclerView.getChildCount());
        assertEquals("Proxy one|Proxy two", row(activity, 0) + "|" + row(activity, 1));
    }

    @Test
    public void rowConnectCopyAndShare() throws Exception {
        ProxyActivity activity = open();
        // Uses the second row, whose proxy is expected to build the link below.
        View row = activity.recyclerView.getChildAt(1);
        String url = "tg://proxy?server=127.0.0.1&port=8443&secret=00";

        // Connect must open the link with ACTION_VIEW and FLAG_ACTIVITY_NEW_TASK set. The action,
        // data and flag are joined into one string, so a single assertion shows all three on
        // failure.
        row.findViewById(R.id.row_proxy_conn).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + "|" + url + "|true", view.getAction() + "|" + view.getDataString() + "|"
                + ((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0));

        row.findViewById(R.id.row_proxy_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts a "MtProto Proxy : " label line before the link in the clip text and confirms
        // with a toast.
        assertEquals("MtProto Proxy : \n" + url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", toast());

        row.findViewById(R.id.row_proxy_share).performClick();
        // Share starts a wrapping intent, so the send intent is read from its EXTRA_INTENT rather
        // than from the started intent itself.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + "|" + url, shared.getAction() + "|" + shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loadErrorDismissesTheDialogWithAnErrorToast() throws Exception {
        // With api/proxy answering 400, the list must stay empty. open() still requires the dialog
        // to close, and the error toast must appear.
        server.failNext("api/proxy", 400, "{\"message\":\"bad request\"}");
        assertEquals(0, open().recyclerView.getChildCount());
        assertEquals("Could not load the proxy list !", toast());
    }

    @Test
    public void bannerOnlyWhenTheSettingsAskForIt() throws Exception {
        // With the proxy flag "0" from setUp, no banner view is added and no service is started.
        assertEquals(0, open().adContainer.getChildCount());
        assertEquals(null, shadowOf(app).getNextStartedService());

        // Only the shared static flag changes before the second open(). With flag "1", that screen
        // must show its container with one banner child and start AdMobVisit.
        AppConfig.adConfig.setProxy("1");
        ProxyActivity activity = open();
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
        assertEquals(1, activity.adContainer.getChildCount());
        assertEquals(AdMobVisit.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
