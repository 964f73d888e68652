package app.activity.listeners;

import android.app.ProgressDialog;

import com.sollania.vpnsun.activities.ProxyActivity;

/**
 * Holds the activity and progress dialog for the error callback; it adds no methods of its own.
 */
public class ProxyErrorListener implements d.b.b.p.a {

    public final ProxyActivity activity;
    public final ProgressDialog dialog;

    public ProxyErrorListener(ProxyActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
