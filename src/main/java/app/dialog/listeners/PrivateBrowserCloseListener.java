/*
 * Close button for PrivateBrowser: finishes the screen without saving, so a flag changed by the
 * checkbox is not written.
 */
package app.dialog.listeners;

import android.view.View;

import com.sollania.vpnsun.dialogs.PrivateBrowser;

public class PrivateBrowserCloseListener implements View.OnClickListener {

    public final PrivateBrowser browser;

    public PrivateBrowserCloseListener(PrivateBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {
        browser.finish();
    }
}
