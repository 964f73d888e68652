/*
 * Click handler for one proxy row that sends the row's URL as plain text through the system share
 * chooser, launched from the adapter's context.
 */
package app.proxy.adapters;

import android.content.Intent;
import android.view.View;

import com.sollania.vpnsun.models.app.ProxyModel;

/**
 * Shares the proxy URL through the system chooser.
 */
public class ProxyShareClickListener implements View.OnClickListener {

    public final ProxyAdapter adapter;
    public final ProxyModel model;

    public ProxyShareClickListener(ProxyAdapter adapter, ProxyModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, model.url);
        Intent chooser = Intent.createChooser(sharingIntent, "Share Proxy");
        // NEW_TASK lets the chooser start even when the adapter's context is not an Activity, such
        // as the application context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(chooser);
    }
}
