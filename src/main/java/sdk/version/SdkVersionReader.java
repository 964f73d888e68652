/*
 * Reads a version string and a version number from an optional companion class by reflection, and
 * caches both in static fields. A missing class or method is cached as "0" or 0, so a failed
 * lookup is not retried.
 */
package sdk.version;

import java.lang.reflect.Method;

public class SdkVersionReader {
    /**
     * -1 means not yet looked up; 0 means the lookup failed.
     */
    public static int versionNumber = -1;
    public static String version;

    public static String getVersion() {
        if (version == null) {
            try {
                Class cls = Class.forName("me.garrevo.cheshmakplussdk.core.GarrevoPlus");
                Method method = cls.getDeclaredMethod("getGarrevoPlusVersion");
                // The method is static, so invoke gets a null receiver.
                version = (String) method.invoke(null);
            } catch (Exception e) {
                version = "0";
            }
        }

        return version;
    }

    public static int getVersionNumber() {
        if (versionNumber == -1) {
            try {
                Class cls = Class.forName("me.garrevo.cheshmakplussdk.core.GarrevoPlus");
                Method method = cls.getDeclaredMethod("getGarrevoPlusVersionNumber");
                versionNumber = (Integer) method.invoke(null);
            } catch (Exception e) {
                versionNumber = 0;
            }
        }

        return versionNumber;
    }
}
