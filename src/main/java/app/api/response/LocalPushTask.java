/*
 * Background task that turns a Bundle of event fields into an upstream message. Each value is
 * converted to text, the destination is built from the stored sender ID, and the message ID is
 * taken from the "hash" extra. The message is sent through a FirebaseMessaging instance looked up
 * for that sender ID; if none is found, nothing is sent.
 */
package app.api.response;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import app.config.SdkSettings;
import app.push.receiver.ReceiverLookup;

import java.util.HashMap;
import java.util.Map;

public class LocalPushTask extends AsyncTask<Void, Void, Void> {

    public Bundle extras;
    public Context context;

    public LocalPushTask(Bundle extras, Context context) {
        this.extras = extras;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            // Concatenating with an empty string turns every value into text, so a null value
            // becomes "null" and an int 5 becomes "5".
            data.put(key, extras.get(key)+"");
        }

        String to = SdkSettings.instance.getSenderId()+"@gcm.googleapis.com";
        final Bundle finalData = new Bundle();
        final Map<String, String> stringData = new ArrayMap<>();

        if (TextUtils.isEmpty(to)) {
            throw new IllegalArgumentException("Invalid to: ".concat(String.valueOf(to)));
        } else {
            finalData.putString("google.to", to);
            finalData.putString("google.message_id", extras.getString("hash"));
            stringData.clear();
            stringData.putAll(data);
            Bundle dataBundle = new Bundle();

            for (Map.Entry<String, String> entry : stringData.entrySet()) {
                dataBundle.putString(entry.getKey(), entry.getValue());
            }

            // The addressing keys are merged after the data, so they overwrite any data key with
            // the same name.
            dataBundle.putAll(finalData);
            finalData.remove("from");
            RemoteMessage remoteMessage = new RemoteMessage(dataBundle);

            FirebaseMessaging receiver = ReceiverLookup.find(context, Long.valueOf(SdkSettings.instance.getSenderId()));
            if (receiver != null)
                receiver.send(remoteMessage);
        }

        return null;
    }
}
