/*
 * Handles a successful instance ID lookup: it checks the token and reports problems with numeric
 * codes. When the token differs from the stored one, it saves the new token and queues a
 * background job tagged "fcm_register" that carries it.
 */
package push.registration;

import android.content.Context;
import android.util.Pair;

import com.birbit.android.jobqueue.JobManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

import app.jobs.scheduling.TaggedEventJob;
import app.logging.LogLevel;
import app.config.SdkSettings;
import app.util.NumberParser;
import sdk.util.SdkUtils;

public final class TokenListener implements OnSuccessListener {

    public final Context context;

    public TokenListener(Context context){
        this.context = context;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast runs outside the try, so a result of any other type throws ClassCastException
        // to the caller.
        String token = ((InstanceIdResult) o).getToken();
        try {
            if (token == null) {
                SdkUtils.report(LogLevel.ERROR, "11", new Pair[0]);
                return;
            } else {
                // A short token is reported but still saved and queued.
                if (token.length() < 100) {
                    SdkUtils.report(LogLevel.ERROR, "12", new Pair[0]);
                }
            }
            // An unchanged token does nothing, so repeated callbacks do not queue duplicate jobs.
            if (SdkSettings.getFcmToken() == null || (!token.equals(SdkSettings.getFcmToken()))) {
                SdkSettings.setFcmToken(token);
                JobManager jobManager = SdkUtils.getJobManager(context);
                if (jobManager != null) {
                    // Each job gets a new ID from NumberParser.newId.
                    jobManager.addJobInBackground(new TaggedEventJob("fcm_register", token, NumberParser.newId()));
                }
            }
        } catch (Exception e) {
            SdkUtils.report(LogLevel.ERROR, "13",
                    new Pair[]{SdkUtils.pair("ExceptionMessage", e), SdkUtils.pair("ExceptionStackTrace", e)});
        }
    }
}
