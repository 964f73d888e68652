package app.api.response;

import app.config.Settings2;

public class RetryRunnable implements Runnable {

    public final EventResponseCallback callback;

    public RetryRunnable(EventResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Settings2 settings = Settings2.instance;
        settings.setRetryCount(settings.getRetryCount() - 1L);
        SendEventsTask sendEventsTask = new SendEventsTask(callback.contextRef.get());
        sendEventsTask.execute();
    }
}
