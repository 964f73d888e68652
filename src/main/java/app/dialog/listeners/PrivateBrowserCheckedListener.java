/*
 * Keeps PrivateBrowser.flag in step with the checkbox: ticked stores "0" and unticked stores "1".
 * PrivateBrowserSaveListener writes this flag out.
 */
package app.dialog.listeners;

import android.widget.CompoundButton;

import com.sollania.vpnsun.dialogs.PrivateBrowser;

public class PrivateBrowserCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final PrivateBrowser browser;

    public PrivateBrowserCheckedListener(PrivateBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        browser.flag = b ? "0" : "1";
    }
}
