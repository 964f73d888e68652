package app.activity.listeners;

import android.app.ProgressDialog;

import com.sollania.vpnsun.activities.ProxyActivity;

/**
 * Holds the activity and progress dialog for a string response callback; it adds no methods of its
 * own.
 */
public class ProxyResponseListener implements d.b.b.p.b_2<String> {

    public final ProxyActivity activity;
    public final ProgressDialog dialog;

    public ProxyResponseListener(ProxyActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
