package app.api.response;

import org.json.JSONObject;

import app.config.SdkSettings;
import me.garrevo.android.sdk.core.Garrevo;
import push.registration.PushRegistration;

/**
 * Stores the config (sender id, log level, retry count and delay, FCM payload) and registers for push
 * with the sender id.
 */
public class ConfigCallback implements ApiRequest.ApiCallback {

    @Override
    public void onResponse(String jsonResponse) {
        try {
            JSONObject config = new JSONObject(jsonResponse);
            SdkSettings settings = SdkSettings.instance;
            settings.setSenderId(config.getLong("senderId"));
            settings.setLogLevel(config.getString("logLevel"));
            settings.setRetryCount(config.getLong("retryCount"));
            settings.setRetryDelay(config.getLong("retryDelay"));
            settings.setFcmPayload(config.getString("payload"));
            PushRegistration.register(Garrevo.applicationContext, settings.getSenderId());
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
