/*
 * Click handler that builds the privacy page address from the configured backend base URL and
 * hands it to whichever app handles a VIEW intent.
 */
package app.activity.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sollania.vpnsun.activities.MasterActivity;

import app.shared.base.settings.util.AppConfig;

/**
 * Drawer item that opens the backend's privacy page in the browser.
 */
public class OpenPrivacyListener implements View.OnClickListener {

    public final MasterActivity activity;

    public OpenPrivacyListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The suffix is joined with no separator, so a base ending in "/" yields ".../privacy",
        // while a base without one runs the two together.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getBaseUrl(activity) + "privacy")));
    }
}
