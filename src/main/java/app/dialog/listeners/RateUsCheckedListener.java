/*
 * Mirrors the RateUs checkbox into rateUs.flag, "0" when ticked and "1" when not, for
 * RateUsSaveListener to store.
 */
package app.dialog.listeners;

import android.widget.CompoundButton;

import com.sollania.vpnsun.dialogs.RateUs;

public class RateUsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final RateUs rateUs;

    public RateUsCheckedListener(RateUs rateUs) {
        this.rateUs = rateUs;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        rateUs.flag = b ? "0" : "1";
    }
}
