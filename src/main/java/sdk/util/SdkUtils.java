package sdk.util;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.api.response.PushEventManager;
import app.logging.LogLevel;

public class SdkUtils {
    public static JobManager jobManager;

    /**
     * The SDK's one job queue, made on first use.
     */
    public static synchronized JobManager getJobManager(Context context) {
        if (jobManager == null)
            jobManager = new JobManager(new Configuration.Builder(context).build());
        return jobManager;
    }

    /**
     * Logs through sendLog: the code is the message, the pairs the metadata (a JSON object).
     */
    public static void report(LogLevel level, String code, Pair[] pairs) {
        Map<String, Object> metadata = new HashMap<>();
        for (Pair pair : pairs)
            metadata.put((String) pair.first, pair.second);
        PushEventManager.getInstance().sendLog(level.toString(), code, new JSONObject(metadata).toString());
    }

    /**
     * The exception's stack trace under "ExceptionStackTrace", its message under any other name.
     */
    public static Pair<String, String> pair(String name, Exception e) {
        return new Pair<>(name, name.equals("ExceptionStackTrace") ? Log.getStackTraceString(e) : e.getMessage());
    }
}
