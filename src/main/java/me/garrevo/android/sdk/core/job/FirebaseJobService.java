package me.garrevo.android.sdk.core.job;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.jobs.scheduling.EventJob;
import sdk.util.SdkUtils;

/**
 * Runs the wifi task the job dispatcher schedules: it queues EventJob, which sends the stored events.
 */
public class FirebaseJobService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SdkUtils.getJobManager(this).addJobInBackground(new EventJob());
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
