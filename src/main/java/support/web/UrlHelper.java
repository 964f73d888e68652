/*
 * Maps a short key to a backend path and appends it to the configured base URL; "deviceStatus"
 * becomes the base followed by "device/set_status".
 */
package support.web;

import android.content.Context;

import app.shared.base.settings.util.AppConfig;

/**
 * The backend URLs of the services' form posts: the same paths as ApiInterface's endpoints.
 */
public class UrlHelper {

    public static String getUrl(Context context, String key) {
        String path;
        switch (key) {
            case "admobClick":
                path = "admob/click";
                break;
            case "admobVisit":
                path = "admob/visit";
                break;
            case "deviceCheck":
                path = "device/check";
                break;
            case "deviceStatus":
                path = "device/set_status";
                break;
            default:
                // Any key not listed, a misspelled one included, gets the feedback path; a null
                // key throws NullPointerException at the switch.
                path = "device/feedback";
        }
        return AppConfig.getBaseUrl(context) + path;
    }
}
