/*
 * Checks DisconnectVPN's confirm dialog. The negative button and a cancel only finish the activity
 * and keep lastConnectedProfile. A positive click made before any service is bound finishes it,
 * clears that key and reports no VPN state. A VpnStatus state listener is added in setUp and
 * removed in tearDown, so the states list collects every level delivered during the test.
 */
package com.sollania.vpnsun.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

@RunWith(RobolectricTestRunner.class)
public class DisconnectVPNTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Filled by listener and cleared in setUp after registration, so only the updates of the test
     * body remain.
     */
    private final List<ConnectionStatus> states = new ArrayList<>();
    private final VpnStatus.StateListener listener = new VpnStatus.StateListener() {
        public void setConnectedVPN(String uuid) {
        }

        public void updateState(String state, String message, int resId, ConnectionStatus level, Intent intent) {
            states.add(level);
        }
    };

    @Before
    public void setUp() {
        // Seeds the profile key in the default preferences, so each case can show whether its
        // button cleared it.
        prefs.edit().putString("lastConnectedProfile", "remote 127.0.0.1 1194").commit();
        VpnStatus.addStateListener(listener);
        states.clear();
    }

    @After
    public void tearDown() {
        // VpnStatus.addStateListener is static, so the listener is removed here to keep it from
        // collecting updates in later tests.
        VpnStatus.removeStateListener(listener);
    }

    private AlertDialog dialog() {
        // Each build shows a new dialog, so the latest one belongs to the activity built just
        // before.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void cancelAndNegativeOnlyFinishAndAnEarlyClickIsSafe() {
        DisconnectVPN negative = Robolectric.buildActivity(DisconnectVPN.class).setup().get();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DisconnectVPN cancelled = Robolectric.buildActivity(DisconnectVPN.class).setup().get();
        dialog().cancel();
        // Dialog cancel callbacks are dispatched through the main looper, so it is idled before
        // the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(negative.isFinishing());
        assertTrue(cancelled.isFinishing());
        assertEquals("remote 127.0.0.1 1194", prefs.getString("lastConnectedProfile", null));

        // no service is bound yet when the positive button is clicked
        DisconnectVPN early = Robolectric.buildActivity(DisconnectVPN.class).setup().get();
        // Calls onClick directly, right after setup, before any service connection could arrive.
        early.onClick(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(early.isFinishing());
        assertNull(prefs.getString("lastConnectedProfile", null));
        assertTrue(states.isEmpty());
    }
}
