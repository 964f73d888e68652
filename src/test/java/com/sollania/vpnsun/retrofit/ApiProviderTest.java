package com.sollania.vpnsun.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import com.sollania.vpnsun.models.app.AppInfo;
import com.sollania.vpnsun.models.server.ServerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiProviderTest {

    @Test
    public void settingsAndServerComeAsObservables() throws Exception {
        StubServer server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mrDeveloperOpenVPN", Context.MODE_PRIVATE).edit().putString("baseUrl", server.url("api/")).commit();
        try {
            ApiInterface api = ApiProvider.initInterface(app);
            AppInfo info = api.getSettings("com.sollania.vpnsun", "2").toBlocking().first().getInfo();
            assertEquals("999|0|Required update|interstitial-unit", info.getVersion() + "|" + info.getIsActive() + "|"
                    + info.getChangelog() + "|" + info.getADMOB_Full());
            ServerInfo s = api.getServer("com.sollania.vpnsun", "1").toBlocking().first().getInfo();
            assertTrue(s.getConfig().contains("remote " + s.getIp() + " " + s.getPort()));
        } finally {
            server.stop();
        }
    }
}
