/*
 * Checks PrivateBrowser's two buttons on a floating window whose box starts ticked. Open finishes
 * without writing isShowDialog. Close, after the box is unticked, writes "1" to appPrefsOpenVPN
 * and finishes.
 */
package com.sollania.vpnsun.dialogs;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import com.sollania.vpnsun.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivateBrowserTest {
    @Test
    public void openSavesNothingAndCloseStoresTheBoxAsShown() {
        // Mode 0 is Context.MODE_PRIVATE; this is the same preferences file SplashActivityTest
        // writes isShowDialog to.
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("appPrefsOpenVPN", 0);
        PrivateBrowser browser = Robolectric.setupActivity(PrivateBrowser.class);
        assertTrue(browser.showCheckBox.isChecked());
        assertTrue(browser.getWindow().isFloating());
        browser.findViewById(R.id.btnOpen).performClick();
        assertTrue(browser.isFinishing());
        assertFalse(prefs.contains("isShowDialog"));

        browser = Robolectric.setupActivity(PrivateBrowser.class);
        // A click on the layout around the box toggles it, so one click unticks the box.
        browser.checkLayout.performClick();
        assertFalse(browser.showCheckBox.isChecked());
        browser.findViewById(R.id.btnClose).performClick();
        assertEquals("1", prefs.getString("isShowDialog", null));
        assertTrue(browser.isFinishing());
    }
}
