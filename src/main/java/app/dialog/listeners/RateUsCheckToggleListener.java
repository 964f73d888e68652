/*
 * Flips the RateUs checkbox on each click. setChecked raises the box's checked-change listener, if
 * any, just like a direct tap.
 */
package app.dialog.listeners;

import android.view.View;

import com.sollania.vpnsun.dialogs.RateUs;

public class RateUsCheckToggleListener implements View.OnClickListener {

    public final RateUs rateUs;

    public RateUsCheckToggleListener(RateUs rateUs) {
        this.rateUs = rateUs;
    }

    @Override
    public void onClick(View view) {
        rateUs.showCheckBox.setChecked(!rateUs.showCheckBox.isChecked());
    }
}
