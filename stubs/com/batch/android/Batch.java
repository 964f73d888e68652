// Stand-in for the Batch push SDK (not served): the app only hands it new intents.
package com.batch.android;

import android.app.Activity;
import android.content.Intent;

public final class Batch {

    public static void onNewIntent(Activity activity, Intent intent) {
    }
}
