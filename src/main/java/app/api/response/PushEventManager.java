/*
 * Lazily created singleton that issues the SDK's server calls: availability checks, config and ID
 * fetches, event uploads, a one-time initiation, FCM registration, push delivery and click
 * reports, push dialog pages and filtered logs. Each method builds an ApiRequest from a URL, a
 * numeric mode (1 with an empty body, 0 with a body), optional headers and a name, attaches a
 * callback where the reply matters, and calls execute(). Pushes received through Google are
 * reported upstream by LocalPushTask rather than over HTTP. Replies update the shared SdkSettings
 * singleton and EventStore, and many methods catch and drop their exceptions.
 */
package app.api.response;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.birbit.android.jobqueue.JobManager;

import app.config.SdkSettings;
import app.info.AppVersion;
import app.jobs.scheduling.TaggedEventJob;
import app.logging.LogLevel;
import app.push.dialog.PushDialogListener;
import app.storage.EventStore;
import app.util.Helpers;
import app.util.NumberParser;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import me.garrevo.android.sdk.core.Garrevo;
import me.garrevo.android.sdk.core.network.GarrevoIDResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.util.SdkUtils;

public class PushEventManager {
    /**
     * Guards sendInitiateRequest so the initiate request is issued at most once per instance;
     * nothing here resets it.
     */
    public boolean isInitiated = false;

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile PushEventManager instance;

    /**
     * Fetches availability and applies the reply the way EventResponseCallback applies a
     * successful upload, but without clearing pending events or scheduling retries. Error replies
     * and failures are ignored.
     */
    public void checkAvailability(Context context) {

        // A weak reference keeps the pending request from holding the context; applyItems gets
        // null if the context has been collected.
        final WeakReference<Context> reference = new WeakReference<>(context);
        ApiRequest request = new ApiRequest(UrlConstants.availabilityUrl, 1, "", null, "checkAvailability");
        request.callback = new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String jsonResponse) {
                try {
                    ResultsResponse response = new ResultsResponse(jsonResponse);
                    // set time
                    EventStore.setTime(Long.valueOf(SdkSettings.instance.getLastSendTime()));

                    if (response.items != null)
                        Helpers.applyItems(reference.get(), response.items);

                    // set necessary setting
                    SdkSettings.instance.setToken(Helpers.newToken());
                    Helpers.saveRetry(response.results[7], response.results[6]);
                } catch (Throwable e) {
                    e.getMessage();
                }
            }

            @Override
            public void onError(int responseCode, String message) {

            }

            @Override
            public void onFailure(Exception error) {

            }
        };
        request.execute();
    }

    /**
     * Reports a click on a push that came through Google. The push identifiers, device ID, app key
     * and app version go into a Bundle, and a background LocalPushTask sends it upstream.
     */
    public void sendGooglePushClicked(String messageId, String hash){
        long time = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putString("pushId", messageId);
        bundle.putString("hash", hash);
        bundle.putString("type", "click");
        bundle.putString("deviceId", SdkSettings.instance.getDeviceId());
        bundle.putString("appKey", SdkSettings.instance.getAppKey());
        bundle.putInt("sdkVersionNumber", 88);
        // The version name "0" and version code 0 are treated as absent, so the pv and pvn keys
        // are added only for other values.
        if (!AppVersion.getVersionName().equals("0"))
            bundle.putString("pv", AppVersion.getVersionName());
        if (AppVersion.getVersionCode() != 0)
            bundle.putInt("pvn", AppVersion.getVersionCode());
        bundle.putLong("time", time);

        // The static application context must already be set, because LocalPushTask uses it to
        // look up the sender.
        LocalPushTask localPushTask = new LocalPushTask(bundle, Garrevo.applicationContext);
        Helpers.execute(localPushTask, new Void[0]);
    }

    /**
     * Posts a JSON click report (pushId, hash, current time) to push/click with no callback, so
     * the reply is ignored. JSON or URL errors are printed and dropped.
     */
    public void sendGarrevoPushClicked(String messageId, String hash) {
        try {
            String url = ServerConfig.getInstance().getBaseUrl() + "push/click";
            long time = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pushId", messageId);
            jsonObject.put("hash", hash);
            jsonObject.put("time", time);
            ApiRequest request = new ApiRequest(url, 0, jsonObject.toString(), null, "sendGarrevoPushClickedEvent");
            request.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a delivery report built like the click report but reads the reply. An optional
     * "listeners" array carries server instructions, each an object whose "name" selects the
     * action; unknown names are skipped.
     */
    public void sendGarrevoPushDelivered(String messageId, String hash) {
        try {
            String url = ServerConfig.getInstance().getBaseUrl() + "push/delivery";
            long time = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pushId", messageId);
            jsonObject.put("hash", hash);
            jsonObject.put("time", time);
            ApiRequest request = new ApiRequest(url, 0, jsonObject.toString(), null, "sendGarrevoPushDeliveredEvent");
            request.callback = new ApiRequest.ApiCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("listeners")){
                            JSONArray listeners = jsonObject.getJSONArray("listeners");
                            for (int i = 0; i < listeners.length(); i++) {
                                JSONObject jsonListener = listeners.getJSONObject(i);
                                if (jsonListener.has("name")) {
                                    String listenerName = jsonListener.getString("name");
                                    switch (listenerName){
                                        // "config": an "id" field, when present, is saved as the
                                        // token through Helpers.saveToken.
                                        case "config":
                                            if (jsonListener.has("id")){
                                                String solitoToken = jsonListener.getString("id");
                                                Helpers.saveToken(solitoToken);
                                            }
                                            break;
                                        case "regIdExists":
                                            if (jsonListener.has("id")) {
                                                // Presence is checked on "id", not on "value". A
                                                // missing "value" counts as true, which means no
                                                // re-registration.
                                                boolean regIdExists = jsonListener.optBoolean("value", true);
                                                final String googleRegId = SdkSettings.instance.getFcmId();
                                                if (!regIdExists && googleRegId != null){
                                                    // re-register
                                                    String newRegId = jsonListener.getString("id");
                                                    // Work happens only when the server's ID differs
                                                    // from the stored one: a background fcm_register job
                                                    // carrying the current FCM ID is queued, then the
                                                    // server's ID becomes the FCM ID. Example: with
                                                    // stored "A" and server "B", a job is queued for the
                                                    // current ID and the FCM ID is set to "B".
                                                    if (!newRegId.equals(SdkSettings.instance.getStoredFcmId())
                                                            && Garrevo.applicationContext != null) {
                                                        JobManager jobQueue = SdkUtils.getJobManager(Garrevo.applicationContext);
                                                        // Without a job manager the job is skipped, but the
                                                        // FCM ID is still replaced below.
                                                        if (jobQueue != null)
                                                            jobQueue.addJobInBackground(new TaggedEventJob("fcm_register", googleRegId, NumberParser.newId()));
                                                        SdkSettings.instance.setFcmId(newRegId);
                                                    }
                                                }
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int responseCode, String message) {

                }

                @Override
                public void onFailure(Exception error) {

                }
            };
            request.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same Bundle as sendGooglePushClicked with type "delivery", inside a try so that
     * any failure is discarded.
     */
    public void sendGooglePushDelivered(String messageId, String hash){
        try {
            long time = System.currentTimeMillis();
            Bundle bundle = new Bundle();
            bundle.putString("pushId", messageId);
            bundle.putString("hash", hash);
            bundle.putString("type", "delivery");
            bundle.putString("deviceId", SdkSettings.instance.getDeviceId());
            bundle.putString("appKey", SdkSettings.instance.getAppKey());
            bundle.putInt("sdkVersionNumber", 88);
            if (!AppVersion.getVersionName().equals("0"))
                bundle.putString("pv", AppVersion.getVersionName());
            if (AppVersion.getVersionCode() != 0)
                bundle.putInt("pvn", AppVersion.getVersionCode());
            bundle.putLong("time", time);

            LocalPushTask localPushTask = new LocalPushTask(bundle, Garrevo.applicationContext);
            Helpers.execute(localPushTask, new Void[0]);
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Uploads a JSON event batch; EventResponseCallback handles the reply and updates the event
     * time, the pending set and retries.
     */
    public void sendEvent(Context context, String jsonEvent) {
        final WeakReference<Context> reference = new WeakReference<>(context);
        ApiRequest request = new ApiRequest(UrlConstants.saveEventsUrl, 0, jsonEvent, null, "sendEventRequest");
        request.callback = new EventResponseCallback(PushEventManager.this, reference);
        request.execute();
    }


    /**
     * Sends the initiate request with the package name as a header. The flag is set right after
     * execute(), so every later call returns at once, even if this request fails.
     */
    public void sendInitiateRequest(String jsonEvent) {
        if (isInitiated) return;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("packageName", Garrevo.packageName);
        ApiRequest request = new ApiRequest(UrlConstants.initiateUrl, 0, jsonEvent, headers, "sendInitiateRequest");
        request.callback = new InitiateCallback();
        request.execute();
        isInitiated = true;
    }


    /**
     * Sends the FCM registration ID with the sender ID and stored payload, at most once per
     * 30-minute window from the last mark. Example: a registration at t followed by a call at t+10
     * min returns early, while a call at t+31 min sends.
     */
    public void sendFcmRegistrationId(String fcmId, String hash) {
        long currentTime = System.currentTimeMillis();
        final long filterInterval = 1000 * 60 * 30; // 30 minutes

        if (currentTime - SdkSettings.instance.getFcmRegisteredTime() < filterInterval)
            return;
        try {

            String url = ServerConfig.getInstance().getBaseUrl() + "gcm/regId";
            JSONObject jsonObject = new JSONObject();


            JSONObject fcmRegistrationParams = new JSONObject();
            fcmRegistrationParams.put("senderId", String.valueOf(SdkSettings.instance.getSenderId()));
            fcmRegistrationParams.put("payload", SdkSettings.instance.getFcmPayload());

            jsonObject.put("regId", fcmId);
            jsonObject.put("hash", hash);
            jsonObject.put("time", System.currentTimeMillis());
            jsonObject.put("fcm", fcmRegistrationParams);

            ApiRequest request = new ApiRequest(url, 0, jsonObject.toString(), null, "sendFCMRegistrationIDGeneratedAndSetEvent");
            request.execute();
            // The window starts when the request is executed, not when it succeeds, so a failed
            // send is throttled too.
            SdkSettings.instance.markFcmRegistered();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the instance, so concurrent callers create and execute their config requests
     * one at a time; ConfigCallback handles the reply.
     */
    public synchronized void fetchConfig() {
        ApiRequest request = new ApiRequest(UrlConstants.configUrl, 1, "", null, "getConfigRequest");
        request.callback = new ConfigCallback();
        request.execute();
    }

    /**
     * Requests a new ID. GarrevoIdCallback stores it and passes the ID, or an error, to the
     * listener on the main looper.
     */
    public void requestGarrevoId(GarrevoIDResponseListener listener) {
        ApiRequest request = new ApiRequest(UrlConstants.garrevoIdUrl, 1, "", null, "sendGarrevoIDRequest");
        request.callback = new GarrevoIdCallback(PushEventManager.this, listener);
        request.execute();
    }

    /**
     * Loads a push dialog page, with data appended as the last path segment. The raw reply goes to
     * onSuccess and transport failures go to onFailure, while an HTTP error reply reaches neither,
     * so the listener hears nothing in that case.
     */
    public void loadPushWebView(String data, final PushDialogListener listener) {
        ApiRequest request = new ApiRequest(UrlConstants.pushDialogUrl+"/"+data, 1, "", null, "pushWebViewRequest");
        request.callback = new ApiRequest.ApiCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(int responseCode, String message) {

            }

            @Override
            public void onFailure(Exception error) {
                listener.onFailure(error);
            }
        };
        request.execute();
    }

    /**
     * Sends a log only if its type passes the configured level. A level that matches no case drops
     * the log, and any exception, including a null level or type, is ignored.
     */
    public void sendLog(String type, String body, String stash) {
        try {
            String logLevel = SdkSettings.instance.getLogLevel();
            boolean allowLog = false;
            // The levels rise as debug, verbose, warn, error, and each admits its own type and
            // every higher one. For example, level "warn" passes types "WARN" and "error" but
            // drops "debug". Types are compared ignoring case, but the configured level must match
            // a case exactly.
            switch (logLevel) {
                case "debug":
                    if (type.equalsIgnoreCase(LogLevel.DEBUG.toString())
                            || type.equalsIgnoreCase(LogLevel.VERBOSE.toString())
                            || type.equalsIgnoreCase(LogLevel.WARN.toString())
                            || type.equalsIgnoreCase(LogLevel.ERROR.toString())) {
                        allowLog = true;
                    }
                    break;
                case "verbose":
                    if (type.equalsIgnoreCase(LogLevel.VERBOSE.toString())
                            || type.equalsIgnoreCase(LogLevel.WARN.toString())
                            || type.equalsIgnoreCase(LogLevel.ERROR.toString())) {
                        allowLog = true;
                    }
                    break;
                case "warn":
                    if (type.equalsIgnoreCase(LogLevel.WARN.toString())
                            || type.equalsIgnoreCase(LogLevel.ERROR.toString()))
                        allowLog = true;
                    break;
                case "error":
                    if (type.equalsIgnoreCase(LogLevel.ERROR.toString()))
                        allowLog = true;
                    break;
            }

            if (!allowLog)
                return;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("level", type);
            jsonObject.put("message", body);
            jsonObject.put("metadata", stash);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Encoding", "gzip");
            headers.put("eflag", "yes");
            String url = ServerConfig.getInstance().getLogUrl();

            // The JSON is encoded as UTF-8 bytes, then as Base64 without line breaks, and sent as
            // the text body.
            ApiRequest request = new ApiRequest(url, 0, Helpers.toText(Base64.encode(jsonObject.toString().getBytes("UTF-8"), Base64.NO_WRAP)), headers, "sendLogData");
            request.execute();
        }catch (Exception ignored){

        }
    }


    public static PushEventManager getInstance() {
//        singleton pattern double-checked
        if (instance == null) {
            // The unsynchronized first check skips the lock once the instance exists, and the
            // second check inside the lock stops two racing threads from both constructing one.
            synchronized (PushEventManager.class) {
                if (instance == null) {
                    instance = new PushEventManager();
                }
            }
        }
        return instance;
    }
}
