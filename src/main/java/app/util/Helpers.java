package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.text.TextUtils;

import de.blinkt.openvpn.core.OpenVPNService;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.UUID;

import app.config.SdkSettings;

/**
 * Helpers of the push SDK, and the VPN start.
 */
public class Helpers {

    /**
     * Applies the items the server returns: each is a setting, stored under its name.
     */
    public static void applyItems(Context context, JSONObject items) throws JSONException {
        Iterator<String> names = items.keys();
        while (names.hasNext()) {
            String name = names.next();
            SdkSettings.put(name, items.getString(name));
        }
    }

    /**
     * A new token.
     */
    public static String newToken() {
        return UUID.randomUUID().toString();
    }

    public static void saveToken(String token) {
        SdkSettings.instance.setToken(token);
    }

    /**
     * Stores the retry count and delay (milliseconds) the server returns, as text.
     */
    public static void saveRetry(String count, String delay) {
        SdkSettings.instance.setRetryCount(Long.parseLong(count));
        SdkSettings.instance.setRetryDelay(Long.parseLong(delay));
    }

    public static void execute(AsyncTask<Void, ?, ?> task, Void[] params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Starts the VPN with the OpenVPN config text; the engine's config carries its own
     * credentials, so user and password are not used.
     */
    public static void startVpn(Context context, String config, String user, String password) throws RemoteException {
        if (TextUtils.isEmpty(config)) {
            throw new RemoteException("config is empty");
        }
        context.startService(new Intent(context, OpenVPNService.class).putExtra(OpenVPNService.EXTRA_CONFIG, config));
    }

    public static String toText(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
