/*
 * Loads SdkConfig once, off the main thread; it must be executed with at least one Context.
 */
package app.ads.api;

import android.content.Context;
import android.os.AsyncTask;

import ads.sdk.client.core.util.setup.SdkConfig;

public class InitTask extends AsyncTask<Context, Integer, Void> {

    @Override
    public Void doInBackground(Context... contexts) {
        Context context = contexts[0];

        try {
            // Loads only while no configuration is present; any exception is caught and the task
            // still returns null.
            if (SdkConfig.current == null) {
                SdkConfig.load(context);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }
}
