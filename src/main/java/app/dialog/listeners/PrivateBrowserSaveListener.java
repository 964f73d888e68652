/*
 * Saves the PrivateBrowser checkbox choice as "isShowDialog" in the "appPrefsOpenVPN" preferences,
 * then leaves the screen through onBackPressed.
 */
package app.dialog.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.sollania.vpnsun.dialogs.PrivateBrowser;

public class PrivateBrowserSaveListener implements View.OnClickListener {

    public final PrivateBrowser browser;

    public PrivateBrowserSaveListener(PrivateBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = browser.getApplicationContext()
                .getSharedPreferences("appPrefsOpenVPN", Context.MODE_PRIVATE)
                .edit();
        editor.putString("isShowDialog", browser.flag);
        // commit writes synchronously, so the value is stored before the screen goes back.
        editor.commit();
        browser.onBackPressed();
    }
}
