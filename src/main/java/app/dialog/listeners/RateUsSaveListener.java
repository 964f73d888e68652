/*
 * Stores the RateUs flag under "isShowRate" in the "appPrefsOpenVPN" preferences, the same file
 * PrivateBrowser writes, then goes back.
 */
package app.dialog.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.sollania.vpnsun.dialogs.RateUs;

public class RateUsSaveListener implements View.OnClickListener {

    public final RateUs rateUs;

    public RateUsSaveListener(RateUs rateUs) {
        this.rateUs = rateUs;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = rateUs.getApplicationContext()
                .getSharedPreferences("appPrefsOpenVPN", Context.MODE_PRIVATE)
                .edit();
        editor.putString("isShowRate", rateUs.flag);
        // The synchronous write finishes before onBackPressed leaves the screen.
        editor.commit();
        rateUs.onBackPressed();
    }
}
