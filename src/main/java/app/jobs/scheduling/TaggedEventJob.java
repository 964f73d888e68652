package app.jobs.scheduling;

import com.garrevo.android.jobqueue.w;
import com.garrevo.android.jobqueue.y;

import app.api.response.PushEventManager;
import lib.sdk.core.main.jobs.base.BaseJob;

public class TaggedEventJob extends BaseJob {

    public final String eventType, first, second;

    /**
     * first and second are passed unchanged to the report method chosen by eventType.
     */
    public TaggedEventJob(String eventType, String first, String second) {

        super(createParams());

        this.eventType = eventType;
        this.first = first;
        this.second = second;
    }

    private static w createParams() {
        w wVar = new w(1);
        wVar.a();
        wVar.d = true;
        return wVar;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

        // An eventType matching none of the five cases does nothing, and the job ends without
        // error; a null eventType makes the switch throw NullPointerException.
        switch (eventType) {

            case "garrevo_delivery":{
                PushEventManager.getInstance().reportDelivery(first, second);
                break;
            }

            case "garrevo_click":{
                PushEventManager.getInstance().reportClick(first, second);
                break;
            }

            case "google_delivery":{
                PushEventManager.getInstance().reportGoogleDelivery(first, second);
                break;
            }

            case "google_click":{
                PushEventManager.getInstance().reportGoogleClick(first, second);
                break;
            }

            case "fcm_register":{
                PushEventManager.getInstance().reportFcmRegister(first, second);
                break;
            }
        }
    }

    @Override
    public void a(int fails, Throwable throwable) {

    }

    @Override
    public y a(Throwable throwable, int runCount, int maxRunCount) {

        // Each failure retries with the same 20000 ms value, regardless of run count.
        return y.a(runCount, 20000L);
    }
}
