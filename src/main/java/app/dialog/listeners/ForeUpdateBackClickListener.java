/*
 * Back button for the ForeUpdate screen: a click runs the screen's own onBackPressed, the same
 * path as the system back key.
 */
package app.dialog.listeners;

import android.view.View;

import com.sollania.vpnsun.dialogs.ForeUpdate;

public class ForeUpdateBackClickListener implements View.OnClickListener {

    public final ForeUpdate update;

    public ForeUpdateBackClickListener(ForeUpdate update) {
        this.update = update;
    }

    @Override
    public void onClick(View view) {
        update.onBackPressed();
    }
}
