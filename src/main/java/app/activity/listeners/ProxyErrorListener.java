/*
 * Handles a failed proxy-list request by dismissing the loading dialog and showing an error
 * message through AppConfig.
 */
package app.activity.listeners;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollania.vpnsun.activities.ProxyActivity;

import app.shared.base.settings.util.AppConfig;

/**
 * Holds the activity and progress dialog for the error callback.
 */
public class ProxyErrorListener implements Response.ErrorListener {

    public final ProxyActivity activity;
    public final ProgressDialog dialog;

    public ProxyErrorListener(ProxyActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissed first. The success listener dismisses the same dialog, and Volley calls only
        // one of the two for a request.
        dialog.dismiss();
        AppConfig.showError(activity.getApplicationContext(), "Could not load the proxy list !");
    }
}
