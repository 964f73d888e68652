/*
 * Asks whether to stop the running VPN connection, shown as a dialog over an otherwise empty
 * activity. Each resume binds to OpenVPNService so the confirm button can reach it through the
 * binder stub, and each pause unbinds, keeping bind and unbind paired across the lifecycle.
 * Confirming marks the connected profile disconnected and asks the service to stop; every button
 * press and every cancel ends the activity.
 */
package com.sollania.vpnsun.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.sollania.vpnsun.R;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

public class DisconnectVPN extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {


    /**
     * Rebuilt on every resume, but only the first build is shown, because dialog is kept once it
     * has been set.
     */
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog dialog;
    /**
     * Set from the binder when binding completes and cleared when the service drops, so it can
     * still be null when a button is pressed; the click handler checks for that.
     */
    public IOpenVPNServiceInternal vpnService;
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            vpnService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            vpnService = null;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        bindService(new Intent(this, OpenVPNService.class).setAction("de.blinkt.openvpn.START_SERVICE"), connection, Context.BIND_AUTO_CREATE);
        dialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
        dialogBuilder.setTitle(R.string.title_cancel);
        dialogBuilder.setNegativeButton(android.R.string.cancel, this);
        dialogBuilder.setPositiveButton(R.string.cancel_connection, this);
        dialogBuilder.setOnCancelListener(this);

        // Showing a dialog while the activity is finishing would attach it to a window that is
        // going away. The dialog is shown once; a later resume keeps the open one.
        if (!isFinishing() && dialog == null) {
            dialog = dialogBuilder.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the bind in onResume, so each resume and pause cycle holds exactly one
        // binding.
        unbindService(connection);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The profile is marked disconnected even when the service is not yet bound, so the
            // stored state changes although stopVPN is skipped.
            ProfileManager.setConntectedVpnProfileDisconnected(this);
            if (vpnService != null) {
                try {
                    vpnService.stopVPN(false);
                } catch (RemoteException e) {
                    VpnStatus.logException(e);
                }
            }
        }
        finish();
    }
}
