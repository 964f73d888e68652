/*
 * Queues a persistent, network-requiring job that, when run, hands off to SendEventsTask to send
 * stored events, and retries after any thrown error with exponential backoff from a 20-second
 * base.
 */
package app.jobs.scheduling;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import app.api.response.SendEventsTask;
import lib.sdk.core.main.jobs.base.BaseJob;

public class EventJob extends BaseJob {

    public EventJob() {

        super(createParams());
    }

    /**
     * Priority 1; requireNetwork holds the job until a connection exists, and persist keeps it
     * across process restarts.
     */
    private static Params createParams() {
        Params params = new Params(1);
        params.requireNetwork();
        params.persist();
        return params;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {

        new SendEventsTask(getApplicationContext()).execute();
    }

    @Override
    public void onCancel(int fails, Throwable throwable) {

    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {

        return RetryConstraint.createExponentialBackoff(runCount, 20000L);
    }
}
