/*
 * Queues one push-tracking or registration call as a persistent job that needs the network. On run
 * it switches on eventType to pick the matching PushEventManager send method and passes it the two
 * stored strings. Errors thrown during a run are retried with exponential backoff from a 20000 ms
 * base.
 */
package app.jobs.scheduling;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import app.api.response.PushEventManager;
import lib.sdk.core.main.jobs.base.BaseJob;

public class TaggedEventJob extends BaseJob {

    /**
     * These three strings are the job's only state; first and second reach PushEventManager
     * unchanged and in that order.
     */
    public final String eventType, first, second;

    public TaggedEventJob(String eventType, String first, String second) {

        super(createParams());

        this.eventType = eventType;
        this.first = first;
        this.second = second;
    }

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

        // An eventType matching no case makes the run do nothing and finish normally, while a null
        // eventType throws NullPointerException from the string switch, which goes to
        // shouldReRunOnThrowable.
        switch (eventType) {

            case "garrevo_delivery":{
                PushEventManager.getInstance().sendGarrevoPushDelivered(first, second);
                break;
            }

            case "garrevo_click":{
                PushEventManager.getInstance().sendGarrevoPushClicked(first, second);
                break;
            }

            case "google_delivery":{
                PushEventManager.getInstance().sendGooglePushDelivered(first, second);
                break;
            }

            case "google_click":{
                PushEventManager.getInstance().sendGooglePushClicked(first, second);
                break;
            }

            case "fcm_register":{
                PushEventManager.getInstance().sendFcmRegistrationId(first, second);
                break;
            }
        }
    }

    @Override
    public void onCancel(int fails, Throwable throwable) {

    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {

        // runCount rises with each attempt, so the delay grows from the 20000 ms base.
        return RetryConstraint.createExponentialBackoff(runCount, 20000L);
    }
}
