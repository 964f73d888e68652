package app.dialog.listeners;

import android.view.View;

import com.sollania.vpnsun.dialogs.RateUs;

/**
 * Close button handler that finishes the screen, then opens the store listing.
 */
public class RateUsCloseListener implements View.OnClickListener {

    public final RateUs rateUs;

    public RateUsCloseListener(RateUs rateUs) {
        this.rateUs = rateUs;
    }

    @Override
    public void onClick(View view) {
        rateUs.finish();
        rateUs.openStoreListing();
    }
}
