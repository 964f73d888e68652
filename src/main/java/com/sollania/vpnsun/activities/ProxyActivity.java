/*
 * Shows the proxy list screen. It sets up a vertical list, optionally adds a banner, then covers
 * the screen with a progress dialog while a Volley GET fetches the list. The response and error
 * listeners both get the activity and the dialog, so the work after the request is left to them.
 */
package com.sollania.vpnsun.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.sollania.vpnsun.R;

import app.activity.listeners.ProxyAdListener;
import app.activity.listeners.ProxyErrorListener;
import app.activity.listeners.ProxyRequest;
import app.activity.listeners.ProxyResponseListener;
import app.shared.base.settings.util.AppConfig;

/**
 * The proxy list from the backend, with a banner when the app settings ask for one.
 */
public class ProxyActivity extends Activity {

    public RecyclerView recyclerView;
    public RelativeLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The container stays hidden until ProxyAdListener hears that the banner loaded.
        adContainer = findViewById(R.id.adContainer);
        // The setting is compared as text: only exactly "1" adds the banner, and null or any other
        // value skips it without error.
        if ("1".equals(AppConfig.adConfig.getProxy())) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConfig.adConfig.getADMOB_Banner());
            adView.setAdListener(new ProxyAdListener(this));
            adView.loadAd(new AdRequest.Builder().build());
            adContainer.addView(adView);
        }

        // Not cancelable, so the back key cannot dismiss it while the request runs.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        // "proxy" is appended directly, so the base URL has to end with a slash.
        Volley.newRequestQueue(this).add(new ProxyRequest(this, Request.Method.GET, AppConfig.getBaseUrl(this) + "proxy",
                new ProxyResponseListener(this, dialog), new ProxyErrorListener(this, dialog)));
    }
}
