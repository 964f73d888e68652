/*
 * A click flips the PrivateBrowser checkbox to its opposite state. setChecked fires the box's
 * checked-change listener, if one is set, just as a direct tap would.
 */
package app.dialog.listeners;

import android.view.View;

import com.sollania.vpnsun.dialogs.PrivateBrowser;

public class PrivateBrowserCheckToggleListener implements View.OnClickListener {

    public final PrivateBrowser browser;

    public PrivateBrowserCheckToggleListener(PrivateBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {
        browser.showCheckBox.setChecked(!browser.showCheckBox.isChecked());
    }
}
