package app.info;

import sdk.version.SdkVersionReader;

/**
 * The version of the GarrevoPlus SDK beside this one, as push reports carry it: "0" and 0 when it is
 * not in the app.
 */
public class AppVersion {

    public static String getVersionName() {
        return SdkVersionReader.getVersion();
    }

    public static int getVersionCode() {
        return SdkVersionReader.getVersionNumber();
    }
}
