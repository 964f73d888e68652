/*
 * Turns the proxy-list response into the screen's list: the JSON text is parsed into ProxyModel
 * objects, wrapped in a new ProxyAdapter on the activity's RecyclerView, and then the loading
 * dialog is closed.
 */
package app.activity.listeners;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollania.vpnsun.activities.ProxyActivity;
import com.sollania.vpnsun.models.app.ProxyModel;

import app.proxy.adapters.ProxyAdapter;

import java.util.ArrayList;

/**
 * Holds the activity and progress dialog for a string response callback.
 */
public class ProxyResponseListener implements Response.Listener<String> {

    public final ProxyActivity activity;
    public final ProgressDialog dialog;

    public ProxyResponseListener(ProxyActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * The proxy list as a JSON array of ProxyModel.
     */
    @Override
    public void onResponse(String response) {
        // The TypeToken carries the element type past erasure; parsing into a raw ArrayList would
        // give Gson maps instead of ProxyModel objects.
        ArrayList<ProxyModel> proxies = new Gson().fromJson(response, new TypeToken<ArrayList<ProxyModel>>() {
        }.getType());
        activity.recyclerView.setAdapter(new ProxyAdapter(proxies, activity));
        dialog.dismiss();
    }
}
