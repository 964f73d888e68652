package app.dialog.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sollania.vpnsun.dialogs.ForeUpdate;

/**
 * Store button handler for the ForeUpdate dialog that opens its URL in the browser.
 */
public class ForeOpenUrlListener implements View.OnClickListener {

    public final ForeUpdate update;
    public final String url;

    public ForeOpenUrlListener(ForeUpdate update, String url) {
        this.update = update;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        update.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
