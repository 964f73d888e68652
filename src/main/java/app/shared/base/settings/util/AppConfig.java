package app.shared.base.settings.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.sollania.vpnsun.R;
import com.sollania.vpnsun.models.app.AppInfo;

import app.toast.ToastConfig;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's settings: what the splash screen loaded from the backend, and the values kept in the
 * "mrDeveloperOpenVPN" preferences.
 */
public class AppConfig {

    /**
     * The AdMob app id, the interstitial unit and the app info, taken from the settings the splash
     * screen loads.
     */
    public static String appId;
    public static String interstitialAdUnitId;
    public static AppInfo adConfig;
    public static String fcmToken = "";
    public static boolean showGooglePlay;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mrDeveloperOpenVPN", Context.MODE_PRIVATE);
    }

    /**
     * The app's id on the backend.
     */
    public static String getAppId() {
        return "1";
    }

    /**
     * Sent as server/config's app_id.
     */
    public static String getDeviceId() {
        return getAppId();
    }

    /**
     * The backend URL: the "baseUrl" setting, else the built-in one.
     */
    public static String getBaseUrl(Context context) {
        return prefs(context).getString("baseUrl", context.getString(R.string.base_url));
    }

    public static String getLocation(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * The notif_key of the last push, stored by FcmService.
     */
    public static String getNotificationKey(Context context) {
        return prefs(context).getString("notif_key", "");
    }

    public static String getLastConfig(Context context) {
        return prefs(context).getString("lastConfig", "");
    }

    public static boolean isStatusOn(Context context) {
        return prefs(context).getBoolean("isStatusOn", false);
    }

    public static void saveBoolean(Context context, boolean on) {
        prefs(context).edit().putBoolean("isStatusOn", on).commit();
    }

    /**
     * The connect time, under the key MasterActivity reads it from.
     */
    public static void saveLong(Context context, long time) {
        prefs(context).edit().putLong("fcmToken", time).commit();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showError(Context context, String message) {
        ToastConfig.error(context, message, Toast.LENGTH_SHORT, true).show();
    }

    public static void consumeStream(InputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        while (in.read(buffer) != -1) {
        }
        in.close();
    }

    /**
     * Keeps what the later screens read from the fresh adConfig.
     */
    public static void persist(Context context) {
        appId = adConfig.getADMOB_APP_ID();
        interstitialAdUnitId = adConfig.getADMOB_Full();
    }
}
