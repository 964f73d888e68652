/*
 * Schedules and cancels a recurring background job, tagged WIFI_PERIODIC_TASK, that runs
 * FirebaseJobService through a Google Play driver. Each method builds its own dispatcher from the
 * stored context, so the two share nothing but that context and the tag string. Scheduling
 * replaces any job with the same tag, and cancelling broadcasts a cancel intent carrying that tag
 * and the receiver component.
 */
package app.jobs.scheduling;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.GooglePlayReceiver;
import com.firebase.jobdispatcher.Job;

import me.garrevo.android.sdk.core.job.FirebaseJobService;

public class WifiTaskScheduler {

    public Context context;

    public WifiTaskScheduler(Context context) {

        this.context = context;
    }

    public void scheduleWifiTask() {

        FirebaseJobDispatcher dispatcher =
                new FirebaseJobDispatcher(new GooglePlayDriver(this.context));

        Job.Builder builder = new Job.Builder(dispatcher.validator);
        builder.service = FirebaseJobService.class.getName();
        // With replaceCurrent true, scheduling again overwrites the existing job with this tag
        // instead of adding a second one.
        builder.replaceCurrent = true;
        builder.lifetime = 2;
        builder.recurring = true;
        builder.tag = "WIFI_PERIODIC_TASK";
        // The same value 2 is set in lifetime and in constraints; the tag above must match the one
        // used when cancelling.
        builder.constraints = new int[]{2};
        Job myJob = builder.build();

        // isAvailable() is called on the driver before scheduling, as in the cancel path.
        dispatcher.driver.isAvailable();
        dispatcher.driver.schedule(myJob);
    }

    public void cancelWifiTask() {

        FirebaseJobDispatcher dispatcher =
                new FirebaseJobDispatcher(new GooglePlayDriver(this.context));

        dispatcher.driver.isAvailable();
        GooglePlayDriver driver = dispatcher.driver;
        Context driverContext = driver.context;
        // Cancellation is sent as a broadcast built from the driver's scheduler intent, naming the
        // tag and GooglePlayReceiver as the component, rather than through a dispatcher cancel
        // call.
        Intent intent = driver.createSchedulerIntent("CANCEL_TASK");
        intent.putExtra("tag", "WIFI_PERIODIC_TASK");
        intent.putExtra("component", new ComponentName(driver.context, GooglePlayReceiver.class));
        driverContext.sendBroadcast(intent);
    }
}
