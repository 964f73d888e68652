/*
 * Turns the ID-request reply into an ID. On success it parses the response, stores the ID in
 * SdkSettings and posts an IdDeliveryRunnable to the main looper. HTTP errors and transport
 * failures post an ErrorDeliveryRunnable instead. The listener is optional: with a null listener
 * the ID is still stored but nothing is delivered.
 */
package app.api.response;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import app.config.SdkSettings;

import me.garrevo.android.sdk.core.network.GarrevoIDResponseListener;

public class GarrevoIdCallback implements ApiRequest.ApiCallback {
    public final GarrevoIDResponseListener listener;

    public GarrevoIdCallback(PushEventManager pushEventManager, GarrevoIDResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(String jsonResponse) {
        try {
            String garrevoId = new RegisterResponse(jsonResponse).id;
            SdkSettings.instance.setGarrevoId(garrevoId);
            if (listener != null)
                new Handler(Looper.getMainLooper()).post(new IdDeliveryRunnable(GarrevoIdCallback.this, garrevoId));
        } catch (Throwable e) {
            // A parse or storage failure is reported straight to the listener on the calling
            // thread, unlike the other paths, which post to the main looper.
            e.getMessage();
            if (listener != null)
                listener.onError(e);
        }
    }

    @Override
    public void onError(int responseCode, String message) {
        // Only the status code is passed on: the message body is dropped and the error becomes an
        // IOException such as "HTTP 500".
        if (listener != null)
            new Handler(Looper.getMainLooper()).post(new ErrorDeliveryRunnable(GarrevoIdCallback.this, new IOException("HTTP " + responseCode)));
    }

    @Override
    public void onFailure(Exception error) {
        error.printStackTrace();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new ErrorDeliveryRunnable(GarrevoIdCallback.this, error));
        }
    }
}
