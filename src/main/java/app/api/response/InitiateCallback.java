package app.api.response;

import org.json.JSONObject;

import app.config.SdkSettings;

/**
 * Stores the device id and app key the initiate request returns, then fetches the config.
 */
public class InitiateCallback implements ApiRequest.ApiCallback {

    @Override
    public void onResponse(String jsonResponse) {
        try {
            JSONObject response = new JSONObject(jsonResponse);
            SdkSettings.instance.setDeviceId(response.getString("deviceId"));
            SdkSettings.instance.setAppKey(response.getString("appKey"));
            PushEventManager.getInstance().fetchConfig();
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
