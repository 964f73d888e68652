package app.service.listeners;

import com.sollania.vpnsun.services.FcmService;

/**
 * Runs FcmService.triggerAdLoad for the service held by the given task.
 */
public class FcmServiceRunnable implements Runnable {

    public final FcmService.FcmServiceTask task;

    public FcmServiceRunnable(FcmService.FcmServiceTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the service that owns the task
        FcmService.triggerAdLoad(task.service);
    }
}
