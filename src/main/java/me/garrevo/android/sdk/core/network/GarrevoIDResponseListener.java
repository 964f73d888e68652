package me.garrevo.android.sdk.core.network;

/**
 * Hears the Garrevo ID the server hands out, on the main thread, or why there is none.
 */
public interface GarrevoIDResponseListener {
    void onGarrevoIdReceived(String garrevoId);

    void onError(Throwable error);
}
