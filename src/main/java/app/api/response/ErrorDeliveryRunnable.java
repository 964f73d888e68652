/*
 * Runnable that, when run, hands a stored exception to the listener of the given ID callback, so
 * an error can be delivered on the thread that runs it.
 */
package app.api.response;

public class ErrorDeliveryRunnable implements Runnable {
    public final GarrevoIdCallback callback;
    public final Exception error;

    public ErrorDeliveryRunnable(GarrevoIdCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.listener.onError(error);
    }
}
