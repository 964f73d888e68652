package com.sollania.vpnsun.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sollania.vpnsun.R;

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
import de.blinkt.openvpn.core.OpenVPNService;
import e.a.a.d.s;

@RunWith(RobolectricTestRunner.class)
public class DisconnectVPNTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final List<ConnectionStatus> states = new ArrayList<>();
    private final s.d_2 listener = new s.d_2() {
        public void a(String uuid) {
        }

        public void a(String state, String message, int resId, ConnectionStatus level, Intent intent) {
            states.add(level);
        }
    };

    @Before
    public void setUp() {
        prefs.edit().putString("lastConnectedProfile", "remote 127.0.0.1 1194").commit();
        s.a(listener);
        states.clear();
    }

    @After
    public void tearDown() {
        s.b(listener);
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void positiveButtonStopsTheTunnelAndFinishes() {
        Intent bind = new Intent(app, OpenVPNService.class).setAction(OpenVPNService.START_SERVICE);
        OpenVPNService service = Robolectric.buildService(OpenVPNService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, OpenVPNService.class), service.onBind(bind));
        DisconnectVPN activity = Robolectric.buildActivity(DisconnectVPN.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = dialog();
        assertEquals(app.getString(R.string.title_cancel), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.cancel_connection),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(app.getString(android.R.string.cancel),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(ConnectionStatus.LEVEL_NOTCONNECTED), states);
        assertNull(prefs.getString("lastConnectedProfile", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelAndNegativeOnlyFinishAndAnEarlyClickIsSafe() {
        DisconnectVPN negative = Robolectric.buildActivity(DisconnectVPN.class).setup().get();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DisconnectVPN cancelled = Robolectric.buildActivity(DisconnectVPN.class).setup().get();
        dialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(negative.isFinishing());
        assertTrue(cancelled.isFinishing());
        assertEquals("remote 127.0.0.1 1194", prefs.getString("lastConnectedProfile", null));

        // no service is bound yet when the positive button is clicked
        DisconnectVPN early = Robolectric.buildActivity(DisconnectVPN.class).setup().get();
        early.onClick(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(early.isFinishing());
        assertNull(prefs.getString("lastConnectedProfile", null));
        assertTrue(states.isEmpty());
    }
}
