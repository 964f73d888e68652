/*
 * Checks RateUs's three outcomes in one run. With no resolver check, the open button starts the
 * market: link and finishes. Once only the web store URL resolves, the same button starts that web
 * URL instead. The close button then saves the ticked box as isShowRate "0".
 */
package com.sollania.vpnsun.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.sollania.vpnsun.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {
    @Test
    public void opensStoreTogglesAndSaves() {
        Application app = RuntimeEnvironment.getApplication();
        // The web page address is built from the package name, matching the market: link's id.
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        RateUs rate = Robolectric.setupActivity(RateUs.class);
        rate.findViewById(R.id.btnOpen).performClick();
        assertTrue(rate.isFinishing());
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(rate).getNextStartedActivity().getDataString());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents no
        // activity resolves. Registering only the web intent makes the market link fail and the
        // web one succeed.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        rate = Robolectric.setupActivity(RateUs.class);
        rate.findViewById(R.id.btnOpen).performClick();
        assertEquals(web, shadowOf(rate).getNextStartedActivity().getDataString());

        rate = Robolectric.setupActivity(RateUs.class);
        // The check row starts unticked; one click ticks it, and closing then stores isShowRate
        // "0".
        rate.findViewById(R.id.relCheck).performClick();
        assertTrue(rate.showCheckBox.isChecked());
        rate.findViewById(R.id.btnClose).performClick();
        assertEquals("0", app.getSharedPreferences("appPrefsOpenVPN", 0).getString("isShowRate", null));
        assertTrue(rate.isFinishing());
    }
}
