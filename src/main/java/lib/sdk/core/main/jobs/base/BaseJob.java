package lib.sdk.core.main.jobs.base;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;

/**
 * The push SDK's jobs on the job queue.
 */
public abstract class BaseJob extends Job {

    protected BaseJob(Params params) {
        super(params);
    }
}
