/*
 * Robolectric tests for the main VPN screen. Each test starts its own stub server, points the
 * app's base URL preference at it and opens MasterActivity after fetching the ad settings, then
 * plays the OpenVPN service by handing it the start intents the activity sends. Checks cover the
 * labels, timer, rates, toasts, ads and the number of server-config fetches. tick advances the
 * main looper's virtual clock, until polls in real time while running pending main-thread tasks,
 * and tunnel feeds the nth start intent to the service, so call order matters: a fetch has to be
 * let go before its start intent exists.
 */
package com.sollania.vpnsun.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sollania.vpnsun.R;
import com.sollania.vpnsun.dialogs.DisconnectVPN;
import com.sollania.vpnsun.dialogs.RateUs;
import com.sollania.vpnsun.retrofit.ApiProvider;
import com.sollania.vpnsun.services.AdMobClick;
import com.sollania.vpnsun.services.AdMobVisit;
import com.sollania.vpnsun.services.DeviceStatus;

import app.shared.base.settings.util.AppConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {

    static final String FG = Manifest.permission.FOREGROUND_SERVICE;
    /**
     * A new server per test, so request counts start at zero in every test.
     */
    StubServer server;
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences the app reads its base URL and last config from.
     */
    SharedPreferences prefs = app.getSharedPreferences("mrDeveloperOpenVPN", 0);
    OpenVPNService vpn;
    ActivityController<MasterActivity> main;
    MasterActivity a;

    /** The host: VPN consent given, the engine's binder, media info for the ding, the permission. */
    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        prefs.edit().putString("baseUrl", server.url("api/")).commit();
        // A null prepare result means VPN consent has already been given, so no consent activity
        // opens unless a test sets an intent.
        ShadowVpnService.setPrepareResult(null);
        // Registers media info for the ding sound so the shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.dingsound), new ShadowMediaPlayer.MediaInfo(500, 0));
        Intent bind = new Intent(app, OpenVPNService.class).setAction(OpenVPNService.START_SERVICE);
        vpn = Robolectric.buildService(OpenVPNService.class, bind).create().get();
        // Binding to the VPN service hands back the real service's binder, so the activity talks
        // to the service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), vpn.onBind(bind));
        shadowOf(app).grantPermissions(FG);
        // a new process: the engine has not run
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
    }

    @After
    public void tearDown() {
        // VpnStatus keeps listeners statically; without removal, later tests' state updates would
        // reach this activity.
        VpnStatus.removeStateListener(a);
        server.stop();
    }

    /** The main screen as the splash opens it. */
    void open(String id) {
        // Fetches the ad settings for the given id synchronously and persists them, so the
        // activity reads them when it is created.
        AppConfig.adConfig = ApiProvider.initInterface(app).getSettings(app.getPackageName(), id).toBlocking().first().getInfo();
        AppConfig.persist(app);
        main = Robolectric.buildActivity(MasterActivity.class).setup();
        a = main.get();
        // Runs main-looper tasks that setup posted.
        tick(0);
    }

    void tick(int seconds) {
        // Moves the virtual clock forward, running every task that falls due; with zero it runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    void until(BooleanSupplier c) throws Exception {
        // At most 300 rounds of 20 ms, about 6 s of real time, for background network answers; if
        // the condition never holds, the final assertion fails the test.
        for (int i = 0; i < 300 && !c.getAsBoolean(); i++) {
            tick(0);
            Thread.sleep(20);
        }
        assertTrue(c.getAsBoolean());
    }

    List<Intent> started(Class<?> c) {
        // Only action-less starts of the given class are counted.
        return shadowOf(app).getAllStartedServices().stream().filter(i -> i.getAction() == null && i.getComponent().getClassName().equals(c.getName())).collect(Collectors.toList());
    }

    String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    int requests() {
        // The number of server-config fetches, used as the fetch counter throughout.
        return server.received("api/server/config").size();
    }

    /**
     * Status, button text and timer joined with "|", so one assertion checks all three.
     */
    String screen() {
        return a.statusLabel.getText() + "|" + a.connectText.getText() + "|" + a.timeText.getText();
    }

    /** Lets the fetch go and plays the engine with the config it gets. */
    void tunnel(int starts) throws Exception {
        // The fetch runs one virtual second after the click; the nth start intent is then handed
        // to the service, n counting from 1.
        tick(1);
        until(() -> started(OpenVPNService.class).size() == starts);
        vpn.onStartCommand(started(OpenVPNService.class).get(starts - 1), 0, 1);
    }

    void connect() throws Exception {
        a.connectVpnLayout.performClick();
        tunnel(1);
        until(() -> a.connected);
    }

    @Test
    public void connectShowsTheConnectionAndReportsIt() throws Exception {
        open("1");
        shadowOf(app).denyPermissions(FG);
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        // A start time 3723000 ms ago is 1 h 2 min 3 s, so the timer shows "01:02:0" followed by a
        // digit.
        AppConfig.saveLong(app, System.currentTimeMillis() - 3723000);
        ShadowTrafficStats.setTotalTxBytes(1000);
        a.connectVpnLayout.performClick();
        // The foreground-service permission is denied, so the permission request with code 200 is
        // started first; granting it and answering continues the connect.
        assertEquals(200, shadowOf(a).getNextStartedActivityForResult().requestCode);
        shadowOf(app).grantPermissions(FG);
        a.onRequestPermissionsResult(200, new String[]{FG}, new int[]{0});
        assertEquals("Getting server list", a.statusLabel.getText().toString());
        tick(1);
        // A non-null prepare result makes the activity ask for VPN consent after the fetch, and it
        // waits for the answer.
        until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        String config = prefs.getString("lastConfig", "");
        assertTrue(config.contains("\nremote 127.0.0.1 ") && prefs.getString("lastIp", "").equals("127.0.0.1"));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent start = started(OpenVPNService.class).get(0);
        assertEquals(config, start.getStringExtra(OpenVPNService.EXTRA_CONFIG));
        // The service runs the config and reports states until the activity sees a connection.
        vpn.onStartCommand(start, 0, 1);
        until(() -> a.connected);
        assertEquals("Change Server|" + View.VISIBLE, a.refreshText.getText() + "|" + a.refreshLayout.getVisibility());
        assertTrue(a.mediaPlayer.isPlaying());
        // Connecting opens the rating screen because isShowRate is not set to "0" in this test.
        assertEquals(RateUs.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // 2048 more bytes over one second show as 2.0 KB/s, since 2048 / 1024 = 2.0.
        ShadowTrafficStats.setTotalTxBytes(1000 + 2048);
        tick(1);
        assertTrue(screen().startsWith("Connected|Connected|01:02:0"));
        assertEquals("2.0 KB/s|0 B/s", a.uploadRateText.getText() + "|" + a.downloadRateText.getText());
        // the status report: DeviceStatus sends the flag (once for the engine's first state, once now)
        assertTrue(AppConfig.isStatusOn(app) && started(DeviceStatus.class).size() == 2);
    }

    @Test
    public void noServerReplyFetchesAgainAfterEightTicks() throws Exception {
        // another device takes the open server: this one gets the closed port
        ApiProvider.initInterface(app).getServer(app.getPackageName(), "1").toBlocking().first();
        open("1");
        a.connectVpnLayout.performClick();
        tunnel(1);
        until(() -> a.countdownTask != null);
        // The first request is the one made above, the second the click's fetch; seven ticks into
        // the countdown no new fetch has happened.
        tick(7);
        assertEquals(2, requests());
        // The eighth tick ends the countdown and a new fetch begins.
        tick(1);
        assertEquals("Getting server list", a.statusLabel.getText().toString());
        tunnel(2);
        until(() -> a.connected);
        assertEquals(3, requests());

        // a connected state stops a running countdown
        VpnStatus.updateStateString("TCP_CONNECT", "", 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        VpnStatus.updateStateString("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED);
        // Ten ticks with no new fetch show that the countdown was stopped by the connected state.
        tick(10);
        assertEquals(3, requests());

        // no network when the countdown ends: the next no-reply state counts eight ticks again
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        VpnStatus.updateStateString("TCP_CONNECT", "", 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        tick(8);
        // With no network, the end of the countdown shows a toast instead of fetching.
        assertEquals("Check your internet connection !", toast());
        shadowOf(cm).setActiveNetworkInfo(network);
        VpnStatus.updateStateString("TCP_CONNECT", "", 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        tick(9);
        // Network is back, and the restarted countdown leads to the fourth fetch.
        until(() -> requests() == 4);
    }

    @Test
    public void disconnectAndTheStatusToggle() throws Exception {
        // With isShowRate "0" no rating screen opens on connect, which the null check below relies
        // on.
        app.getSharedPreferences("appPrefsOpenVPN", 0).edit().putString("isShowRate", "0").commit();
        open("1");
        connect();
        assertNull(shadowOf(a).getNextStartedActivity());

        a.connectVpnLayout.performClick();
        // A click while connected asks for confirmation in DisconnectVPN instead of disconnecting
        // at once.
        Intent confirm = shadowOf(a).getNextStartedActivity();
        assertEquals(DisconnectVPN.class.getName(), confirm.getComponent().getClassName());
        // The main screen is paused while the dialog activity runs, as it would be behind it, and
        // resumed after the positive button disconnects.
        main.pause();
        Robolectric.buildActivity(DisconnectVPN.class, confirm).setup();
        tick(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tick(0);
        main.resume();
        // After disconnecting, the labels and timer reset and the speed row is hidden.
        assertEquals("Ready|Tap To Connect|00:00:00|" + View.GONE, screen() + "|" + a.speedLayout.getVisibility());

        // not connected: the last config again; connected: resetConnection, with an interstitial
        a.connectStatusLayout.performClick();
        assertEquals(prefs.getString("lastConfig", ""), started(OpenVPNService.class).get(1).getStringExtra(OpenVPNService.EXTRA_CONFIG));
        // The rate baseline is set before the new connection, so the next tick measures 2048
        // bytes.
        ShadowTrafficStats.setTotalTxBytes(1000);
        tunnel(2);
        until(() -> a.connected);
        // the rates show again on the new connection
        ShadowTrafficStats.setTotalTxBytes(1000 + 2048);
        tick(1);
        assertEquals("2.0 KB/s", a.uploadRateText.getText().toString());
        a.connectStatusLayout.performClick();
        assertNotNull(a.interstitialAd);
        // Resetting the connection shows an interstitial and clears the labels, with the upload
        // rate shown as "----".
        assertEquals("Ready|Tap To Connect|00:00:00|----", screen() + "|" + a.uploadRateText.getText());
    }

    @Test
    public void changeServerStopsTheTunnelAndFetchesANewServer() throws Exception {
        open("1");
        // connected with the big button after "Check your internet": the refresh button changes the server
        server.failNext("api/server/config", 500, "{}");
        a.connectVpnLayout.performClick();
        tick(1);
        until(() -> a.errorShown);
        connect();
        List<String> labels = new ArrayList<>();
        // Records every status change in order, including ones that are replaced before an
        // assertion could read them.
        a.statusLabel.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence t, int i, int j, int k) {}
            public void onTextChanged(CharSequence t, int i, int j, int k) {}
            public void afterTextChanged(Editable e) {
                labels.add(e.toString());
            }
        });
        a.refreshLayout.performClick();
        assertEquals(List.of("Refreshing...", "Getting server list"), labels);
        // Changing server drops the connection and hides the refresh button.
        assertFalse(a.connected || a.refreshLayout.getVisibility() == View.VISIBLE);
        tunnel(2);
        assertEquals("Connecting...", a.statusLabel.getText().toString());
        // the second server's port is closed
        until(() -> a.countdownTask != null);
        // Three fetches: the failed one, the connect, and the change of server.
        assertEquals(3, requests());
    }

    @Test
    public void errorsShowToastsOrTheRetryButton() throws Exception {
        open("1");
        // no last config: nothing starts
        a.connectStatusLayout.performClick();
        assertEquals(0, started(OpenVPNService.class).size());

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Without network the click only shows a toast and the status stays Ready; no fetch is
        // made.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.connectVpnLayout.performClick();
        assertEquals("Check your internet connection !|Ready", toast() + "|" + a.statusLabel.getText());
        shadowOf(cm).setActiveNetworkInfo(network);

        server.failNext("api/server/config", 400, "{\"message\":\"unknown app\"}");
        a.connectVpnLayout.performClick();
        tick(1);
        // The count of two includes the earlier no-network toast.
        until(() -> ShadowToast.shownToastCount() == 2);
        // The toast shows the HTTP status line, not the message in the answer body.
        assertEquals("HTTP 400 Bad Request", toast());

        // no answer at all (a closed port): the retry button, as for a server error
        prefs.edit().putString("baseUrl", "http://127.0.0.1:1/api/").commit();
        a.connectVpnLayout.performClick();
        tick(1);
        until(() -> a.errorShown);
        assertEquals("Check your internet", a.refreshText.getText().toString());
        prefs.edit().putString("baseUrl", server.url("api/")).commit();
        // Cleared so the next wait needs a new error.
        a.errorShown = false;

        server.failNext("api/server/config", 500, "{}");
        a.connectVpnLayout.performClick();
        tick(1);
        until(() -> a.errorShown);
        assertEquals("Ready|Tap To Connect|00:00:00|Check your internet", screen() + "|" + a.refreshText.getText());
        // the retry button fetches again
        a.refreshLayout.performClick();
        tunnel(1);
        // Three fetches reached the stub: the 400, the 500 and the retry; the closed-port attempt
        // never arrived.
        assertEquals(3, requests());
    }

    @Test
    public void drawerItemsAndTheTelegramButton() throws Exception {
        open("1");
        a.menuImage.performClick();
        assertTrue(a.drawerLayout.isMenuVisible());
        a.onBackPressed();
        // Back closes the open drawer and does not finish the activity.
        assertFalse(a.drawerLayout.isMenuVisible() || a.isFinishing());

        a.findViewById(R.id.drawer_rate).performClick();
        assertEquals("market://details?id=com.sollania.vpnsun", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.drawer_share).performClick();
        // Share goes through a chooser; the text is in the wrapped intent.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/details?id=com.sollania.vpnsun"));
        a.findViewById(R.id.drawer_privacy).performClick();
        // The privacy link is built from the base URL preference.
        assertEquals(server.url("api/privacy"), shadowOf(a).getNextStartedActivity().getDataString());
        a.telegramLayout.performClick();
        assertEquals(ProxyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.drawer_contact).performClick();
        Intent contact = shadowOf(a).getNextStartedActivity();
        for (int code : new int[]{200, 500}) {
            ContactActivity c = Robolectric.buildActivity(ContactActivity.class, contact).setup().get();
            c.emailText.setText("me@example.com");
            c.subjectText.setText("Hi");
            c.messageText.setText("Hello");
            server.failNext("api/contact/new", code, "{}");
            c.sendButton.performClick();
            // Toast counts are cumulative: 200 / 200 = 1 after the first send and 500 / 200 = 2
            // after the second, by integer division.
            until(() -> ShadowToast.shownToastCount() == code / 200);
            // A sent message finishes the contact screen; a failed one keeps it open.
            assertEquals(code == 200 ? "Your message was sent|true" : "Your message was not sent, please try again|false", toast() + "|" + c.isFinishing());
        }
        // The second post, the one answered with 500, still carried all three fields.
        Map<String, String> sent = server.received("api/contact/new").get(1);
        assertEquals("me@example.com|Hi|Hello", sent.get("email") + "|" + sent.get("subject") + "|" + sent.get("message"));
    }

    @Test
    public void adsFollowIsAds() throws Exception {
        for (String id : new String[]{"1", "3"}) {
            // Detaches the previous round's activity from VpnStatus before a new one is opened.
            VpnStatus.removeStateListener(a);
            // Settings with is_ads 0 for id 3 must turn off both the banner and the interstitial.
            if (id.equals("3")) server.failNext("api/app/settings", 200, "{\"info\":{\"id\":3,\"is_ads\":0}}");
            open(id);
            FrameLayout frame = a.findViewById(R.id.adView);
            // the tunnel drops while connecting: the connect-time interstitial
            a.connectVpnLayout.performClick();
            // The tunnel dropping while connecting is what triggers the connect-time interstitial.
            VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            tick(0);
            if (id.equals("3")) {
                assertTrue(frame.getChildCount() == 0 && a.interstitialAd == null);
                break;
            }
            assertEquals("banner-unit|interstitial-unit", ((AdView) frame.getChildAt(0)).adUnitId + "|" + a.interstitialAd.adUnitId);
            // Once the ad is shown neither pending flag is left set.
            assertFalse(a.adPending || a.adPendingConnect);
            // The ad visit is reported through AdMobVisit once, and a click through AdMobClick.
            assertEquals(1, started(AdMobVisit.class).size());
            a.interstitialAd.listener.onAdClicked();
            assertEquals(1, started(AdMobClick.class).size());
        }
    }
}
