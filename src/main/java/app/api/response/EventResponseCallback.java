/*
 * Handles the server reply to an event upload. On success it sets the stored event time, clears
 * the pending-event set and may schedule a delayed retry on the main looper. It then applies any
 * returned items through the weakly held context and saves a new token and retry settings. On an
 * error reply it reads the first server code, which either deactivates the SDK or rolls the event
 * time back to the last pending time and clears the pending set. All state lives in the shared
 * SdkSettings singleton and EventStore, and exceptions in both reply handlers are caught and
 * discarded, so neither throws back into the request.
 */
package app.api.response;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.util.Helpers;

import app.config.ServerErrors;
import app.config.SdkSettings;
import app.storage.EventStore;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class EventResponseCallback implements ApiRequest.ApiCallback {
    /**
     * The manager argument is not kept. Only the weak context reference is stored, so a pending
     * request does not hold the context.
     */
    public EventResponseCallback(PushEventManager pushEventManager, WeakReference<Context> reference) {

        contextRef = reference;
    }

    /**
     * RetryRunnable reads this to build the next SendEventsTask; get() returns null once the
     * context has been collected.
     */
    public final WeakReference<Context> contextRef;

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(String jsonResponse) {
        try {
            ResultsResponse response = new ResultsResponse(jsonResponse);
            // set time
            EventStore.setTime(Long.valueOf(SdkSettings.instance.getLastSendTime()));

            SdkSettings.instance.setPendingEvents(new HashSet<String>());
            // retry sending while events remain and retries are left
            if (EventStore.getTime() > SdkSettings.instance.getLastSendTime() && SdkSettings.instance.getRetryCount() > 0) {
                // The retry runs on the main looper after the configured delay. RetryRunnable
                // lowers the retry count by one each time, and this branch needs a count above
                // zero, so the count limits how many retries are scheduled.
                new Handler(Looper.getMainLooper()).postDelayed(new RetryRunnable(EventResponseCallback.this), SdkSettings.instance.getRetryDelay());
            }

            // The context may already be null here if it was collected.
            if (response.items != null)
                Helpers.applyItems(contextRef.get(), response.items);

            // set necessary setting
            SdkSettings.instance.setToken(Helpers.newToken());
            Helpers.saveRetry(response.results[7], response.results[6]);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onError(int responseCode, String message) {
        try {
            if (message != null) {
                ResultsResponse response = new ResultsResponse(message);
                if (response.messages != null && response.messages.size() > 0) {
                    // Only the first code in the messages list is examined; the others are
                    // ignored.
                    if (ServerErrors.DISABLED_CODE.equals(response.messages.get(0)))
                        SdkSettings.instance.setActive(false);
                    else if (ServerErrors.RESET_CODE.equals(response.messages.get(0)) || ServerErrors.CLEAR_CODE.equals(response.messages.get(0))) {
                        // Resetting the event time and emptying the pending set happen together,
                        // so the stored time and the pending events agree after a reset or clear
                        // code.
                        EventStore.setTime(SdkSettings.instance.getLastPendingTime());
                        SdkSettings.instance.setPendingEvents(new HashSet<String>());
                    }
                }
                try {
                    if (response.messages != null && response.messages.size() > 0 && ServerErrors.DISABLED_CODE.equals(response.messages.get(0)))
                        SdkSettings.instance.setActive(false);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onFailure(Exception error) {

    }
}
