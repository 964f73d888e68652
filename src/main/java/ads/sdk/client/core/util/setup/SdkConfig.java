/*
 * Reads the app's manifest meta-data through load and keeps it as a shared SdkConfig in current,
 * so later code can read settings without needing a Context.
 */
package ads.sdk.client.core.util.setup;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The ads SDK's config, read from the app: the meta-data its manifest declares.
 */
public class SdkConfig {
    public static SdkConfig current;

    public final Bundle metaData;

    public SdkConfig(Bundle metaData) {
        this.metaData = metaData;
    }

    public static void load(Context context) throws PackageManager.NameNotFoundException {
        Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // An app whose manifest declares no meta-data gets an empty Bundle, so current.metaData is
        // non-null after load.
        current = new SdkConfig(metaData != null ? metaData : new Bundle());
    }
}
