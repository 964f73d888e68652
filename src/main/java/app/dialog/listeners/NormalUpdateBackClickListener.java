/*
 * Routes a tap on the NormalUpdate back button through that screen's onBackPressed, as the
 * hardware back key would.
 */
package app.dialog.listeners;

import android.view.View;

import com.sollania.vpnsun.dialogs.NormalUpdate;

public class NormalUpdateBackClickListener implements View.OnClickListener {

    public final NormalUpdate update;

    public NormalUpdateBackClickListener(NormalUpdate update) {
        this.update = update;
    }

    @Override
    public void onClick(View view) {
        update.onBackPressed();
    }
}
