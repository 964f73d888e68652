package app.jobs.scheduling;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.garrevo.jobdispatcher.h_2;
import com.garrevo.jobdispatcher.j_2;
import com.garrevo.jobdispatcher.m_2;
import com.garrevo.jobdispatcher.r;

import me.garrevo.android.sdk.core.job.FirebaseJobService;

public class WifiTaskScheduler {

    public Context context;

    public WifiTaskScheduler(Context context) {

        this.context = context;
    }

    public void scheduleWifiTask() {

        h_2 dispatcher =
                new h_2(new j_2(this.context));

        r.b_2 builder = new r.b_2(dispatcher.b);
        builder.b = FirebaseJobService.class.getName();
        builder.j = true;
        builder.f = 2;
        builder.i = true;
        builder.d = "WIFI_PERIODIC_TASK";
        // The same value 2 is set in f and in g; the tag below must match the one used when
        // cancelling.
        builder.g = new int[]{2};
        r myJob = builder.j();

        // a() is called on the driver before scheduling, as in the cancel path.
        dispatcher.a.a();
        dispatcher.a.a(myJob);
    }

    public void cancelWifiTask() {

        h_2 dispatcher =
                new h_2(new j_2(this.context));

        dispatcher.a.a();
        j_2 driver = dispatcher.a;
        Context driverContext = driver.b;
        // Cancel is done by broadcast with the tag and component, so the tag must stay equal to
        // the one scheduled.
        Intent intent = driver.a("CANCEL_TASK");
        intent.putExtra("tag", "WIFI_PERIODIC_TASK");
        intent.putExtra("component", new ComponentName(driver.b, m_2.class));
        driverContext.sendBroadcast(intent);
    }
}
