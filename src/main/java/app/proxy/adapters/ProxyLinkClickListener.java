/*
 * Connect button for a proxy row: opens the proxy's URL with an ACTION_VIEW intent, so whichever
 * app handles that link takes it.
 */
package app.proxy.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sollania.vpnsun.models.app.ProxyModel;

public class ProxyLinkClickListener implements View.OnClickListener {

    public final ProxyAdapter adapter;
    public final ProxyModel model;

    public ProxyLinkClickListener(ProxyAdapter adapter, ProxyModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        final String sLink = model.url;
        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sLink));
        // NEW_TASK lets startActivity work even when the adapter's context is not an Activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(mIntent);
    }
}
