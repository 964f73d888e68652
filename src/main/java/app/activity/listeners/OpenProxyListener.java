/*
 * Click handler that opens ProxyActivity from the main activity through an explicit intent; the
 * activity reference is its only state.
 */
package app.activity.listeners;

import android.content.Intent;
import android.view.View;

import com.sollania.vpnsun.activities.MasterActivity;
import com.sollania.vpnsun.activities.ProxyActivity;

/**
 * The Telegram button: opens the proxy list.
 */
public class OpenProxyListener implements View.OnClickListener {

    public final MasterActivity activity;

    public OpenProxyListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ProxyActivity.class));
    }
}
