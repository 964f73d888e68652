/*
 * Runnable that uses up one retry in SdkSettings and starts a new SendEventsTask with the event
 * callback's weakly held context, which may by then be null.
 */
package app.api.response;

import app.config.SdkSettings;

public class RetryRunnable implements Runnable {

    public final EventResponseCallback callback;

    public RetryRunnable(EventResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SdkSettings settings = SdkSettings.instance;
        settings.setRetryCount(settings.getRetryCount() - 1L);
        SendEventsTask sendEventsTask = new SendEventsTask(callback.contextRef.get());
        sendEventsTask.execute();
    }
}
