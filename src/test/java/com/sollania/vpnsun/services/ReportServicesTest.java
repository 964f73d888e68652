/*
 * Starts each reporting service through Robolectric and checks the request it sends to a
 * StubServer. DeviceRegister posts to api/device/check, DeviceStatus to api/device/set_status, and
 * AdMobVisit and AdMobClick to their admob paths. setUp fixes ANDROID_ID to "dev-1" and
 * AppConfig.fcmToken to "token-1", so those values can be matched in the requests. run() starts a
 * service, waits until the server has n requests on a path and returns the last one. The final
 * test forces SDK_INT to 23 to check the form-encoded body of the register request.
 */
package com.sollania.vpnsun.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;


import app.shared.base.settings.util.AppConfig;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportServicesTest {

    StubServer server;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        app.getSharedPreferences("mrDeveloperOpenVPN", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", server.url("api/")).commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        AppConfig.fcmToken = "token-1";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the service as Android does and waits until the server has n requests on path. */
    Map<String, String> run(Class<? extends Service> service, String path, int n) throws Exception {
        // The second argument of startCommand is the start id, here set to n.
        Robolectric.buildService(service).create().startCommand(0, n);
        // Waits up to 250 rounds, idling the looper and sleeping 20 ms, until n requests have
        // arrived. The assertion below then fails if the count differs.
        for (int i = 0; i < 250 && server.received(path).size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<Map<String, String>> got = server.received(path);
        assertEquals(n, got.size());
        // Returns the n-th request at index n - 1; with n = 1 that is the only one.
        return got.get(n - 1);
    }

    @Test
    public void deviceRegisterPostsDeviceCheck() throws Exception {
        Map<String, String> r = run(DeviceRegister.class, "api/device/check", 1);
        // Headers are read back under a "header:" prefix, and the package header must be the app's
        // package.
        assertEquals("com.sollania.vpnsun", r.get("header:package"));
        // Brand, model and SDK string come from Robolectric's Build fields. The id and token come
        // from setUp, and location "US", installer "test1" and app id "1" are expected as fixed
        // values.
        assertEquals(Build.BRAND + "|" + Build.MODEL + "|dev-1|" + Build.VERSION.SDK + "|US|test1|1|token-1",
                r.get("device_brand") + "|" + r.get("device_model") + "|" + r.get("device_id") + "|" + r.get("device_os")
                        + "|" + r.get("location") + "|" + r.get("installer") + "|" + r.get("app_id") + "|" + r.get("fcm_token"));
    }

    @Test
    public void deviceStatusReportsTheVpnFlag() throws Exception {
        // Stores true as the VPN flag, so the status field must be "1".
        AppConfig.saveBoolean(app, true);
        Map<String, String> r = run(DeviceStatus.class, "api/device/set_status", 1);
        assertEquals("1|1|dev-1", r.get("status") + "|" + r.get("app_id") + "|" + r.get("device_id"));
    }

    @Test
    public void adVisitAndClickAreReported() throws Exception {
        assertEquals("1", run(AdMobVisit.class, "api/admob/visit", 1).get("app_id"));
        assertEquals("1", run(AdMobClick.class, "api/admob/click", 1).get("app_id"));
    }

    @Test
    public void apiLevelMSendsAFormThroughApacheHttpClient() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static final; ReflectionHelpers overwrites it here, and the finally block
        // restores the original level for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            Map<String, String> r = run(DeviceRegister.class, "api/device/check", 1);
            // At this level the request is sent as a URL-encoded form. The raw body is compared as
            // one string, so the field order matters.
            assertEquals("application/x-www-form-urlencoded|com.sollania.vpnsun", r.get("header:content-type") + "|" + r.get("header:package"));
            assertEquals("device_brand=" + Build.BRAND + "&device_model=" + Build.MODEL + "&device_id=dev-1&device_os="
                    + Build.VERSION.SDK + "&location=US&installer=test1&app_id=1&fcm_token=token-1", r.get("_body"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
