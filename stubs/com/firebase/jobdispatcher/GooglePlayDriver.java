// Stand-in for Firebase JobDispatcher's GooglePlayDriver (not served): it talks to the scheduler by
// broadcast. createSchedulerIntent(action) builds the scheduler intent, schedule(job) sends
// SCHEDULE_TASK with the job.
package com.firebase.jobdispatcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver {

    public final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    public boolean isAvailable() {
        return true;
    }

    public Intent createSchedulerIntent(String action) {
        return new Intent(action).setPackage(context.getPackageName());
    }

    public void schedule(Job job) {
        Intent intent = createSchedulerIntent("SCHEDULE_TASK");
        intent.putExtra("tag", job.tag);
        intent.putExtra("service", job.service);
        intent.putExtra("recurring", job.recurring);
        intent.putExtra("lifetime", job.lifetime);
        intent.putExtra("constraints", job.constraints);
        intent.putExtra("update_current", job.replaceCurrent);
        intent.putExtra("component", new ComponentName(context, GooglePlayReceiver.class));
        context.sendBroadcast(intent);
    }
}
