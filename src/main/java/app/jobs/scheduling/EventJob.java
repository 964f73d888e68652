package app.jobs.scheduling;

import com.garrevo.android.jobqueue.w;
import com.garrevo.android.jobqueue.y;

import app.sdk.core.main.internal.tasks.EventSender;
import lib.sdk.core.main.jobs.base.BaseJob;

public class EventJob extends BaseJob {

    public EventJob() {

        super(createParams());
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

        // Sends the stored events using the job's k field.
        new EventSender(k).execute();
    }

    @Override
    public void a(int fails, Throwable throwable) {

    }

    @Override
    public y a(Throwable throwable, int runCount, int maxRunCount) {

        // Retries with a 20000 ms value for every failure, whatever the run count.
        return y.a(runCount, 20000L);
    }
}
