/*
 * Sends event payloads and banner queries through ApiRequest, each with headers from buildHeaders.
 * sendEvent blocks the calling thread on the shared lock until the request's onFinish notifies it,
 * and hands the response code and body to the target in a Bundle. requestBanner returns at once
 * and passes the body or the exception to a ResponseListener. Both hold their listener only by
 * weak reference, so a listener that has been collected gets no callback. getInstance lazily
 * creates one shared instance.
 */
package app.ads.api;

import android.net.Uri;
import android.os.Bundle;

import ads.sdk.client.core.api.internal.EventReporter;
import app.api.response.ApiRequest;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;

public class AdsClient {
    /**
     * One monitor per instance, shared by every sendEvent call: it guards delivery to the target
     * and is the object waited on and notified.
     */
    public final Object lock = new Object();
    public static AdsClient instance;

    public AdsClient() {
    }


    /**
     * The target must also implement EventReporter.Target, or the cast in the callbacks throws
     * ClassCastException.
     */
    public void sendEvent(String url, String payload, final EventTarget eventTarget) {
        // The request keeps no strong reference to the target, so the target can still be
        // collected while the request runs.
        final WeakReference<EventTarget> listenerRef = new WeakReference<>(eventTarget);
        HashMap<String, String> headers = buildHeaders();
        ApiRequest apiRequest = new ApiRequest(url, 0, payload, headers, "sendEvent");

        apiRequest.callback = new ApiRequest.ApiCallback() {
            @Override
            public void onResponse(int responseCode, String body) {
                synchronized (lock) {
                    EventTarget eventTarget = listenerRef.get();
                    if (eventTarget != null) {
                        // The receiver reads the keys "responseCode" and "response".
                        Bundle bundle = new Bundle();
                        bundle.putInt("responseCode", responseCode);
                        bundle.putString("response", body);

                        ((EventReporter.Target) eventTarget).onReadyResponse(bundle);
                    }
                }
            }

            @Override
            public void onSuccess(String response) {
                synchronized (lock) {
                    EventTarget eventTarget = listenerRef.get();
                    if (eventTarget != null) {
                        Bundle bundle = new Bundle();
                        // onSuccess gets no status code, so 200 is reported in its place.
                        bundle.putInt("responseCode", HttpURLConnection.HTTP_OK);
                        bundle.putString("response", response);

                        ((EventReporter.Target) eventTarget).onReadyResponse(bundle);
                    }
                }
            }

            @Override
            public void onFailure(Exception exp) {
            }

            @Override
            public void onFinish() {
                synchronized (lock) {
                    // Wakes the thread parked in lock.wait() in sendEvent.
                    lock.notify();
                }
            }
        };

        try {
            // execute is called while the lock is held, and wait releases it so the callbacks can
            // enter their synchronized blocks; the method returns only after onFinish notifies.
            synchronized (lock) {
                apiRequest.execute();
                lock.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void requestBanner(String query, final ResponseListener responseListener) {
        final WeakReference<ResponseListener> listenerRef = new WeakReference<>(responseListener);
        // The URL is built at call time, as BASE_URL + "provider/advertise/" + "banner", so it
        // reflects the current BASE_URL.
        String url = Uri.parse(Endpoints.BASE_URL + Endpoints.ADVERTISE_PATH + "banner").toString();

        ApiRequest apiRequest;

        {
            HashMap<String, String> headers = buildHeaders();
            apiRequest = new ApiRequest(url, 0, query, headers, "getBannerData");
        }

        apiRequest.callback = new ApiRequest.ApiCallback() {
            @Override
            public void onResponse(int responseCode, String body) {
                ResponseListener responseListener = listenerRef.get();

                if (responseListener != null) {
                    responseListener.onReadyResponse(body);
                }
            }

            @Override
            public void onSuccess(String response) {
                ResponseListener responseListener = listenerRef.get();

                if (responseListener != null) {
                    responseListener.onReadyResponse(response);
                }
            }

            @Override
            public void onFailure(Exception exp) {
                ResponseListener responseListener = listenerRef.get();

                if (responseListener != null) {
                    responseListener.onFailureResponse(exp);
                }
            }

            @Override
            public void onFinish() {

            }
        };

        // Not awaited: the listener is called later, through the callback.
        apiRequest.execute();
    }

    /**
     * Double-checked creation, so the class lock is taken only while instance is still null.
     */
    public static AdsClient getInstance() {
        if (instance == null) {
            synchronized (AdsClient.class) {
                if (instance == null) {
                    instance = new AdsClient();
                }
            }
        }

        return instance;
    }

    public HashMap<String, String> buildHeaders() {
        HashMap<String, String> headersMap = new HashMap<>();
        // Holds the epoch milliseconds at the moment the headers are built, so each request
        // carries its own value.
        headersMap.put("time", String.valueOf(System.currentTimeMillis()));


        headersMap.put("Content-Type", "application/json");
        return headersMap;
    }
}
