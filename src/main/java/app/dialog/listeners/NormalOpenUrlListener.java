package app.dialog.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sollania.vpnsun.dialogs.NormalUpdate;

/**
 * Store button handler for the NormalUpdate dialog that opens its URL in the browser.
 */
public class NormalOpenUrlListener implements View.OnClickListener {

    public final NormalUpdate update;
    public final String url;

    public NormalOpenUrlListener(NormalUpdate update, String url) {
        this.update = update;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        update.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
