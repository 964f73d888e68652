/*
 * Runnable that, when run, hands a received ID to the listener of the given ID callback; that
 * listener must be non-null.
 */
package app.api.response;

public class IdDeliveryRunnable implements Runnable {
    public final GarrevoIdCallback callback;
    public final String id;

    public IdDeliveryRunnable(GarrevoIdCallback callback, String id) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void run() {
        callback.listener.onGarrevoIdReceived(this.id);
    }
}
