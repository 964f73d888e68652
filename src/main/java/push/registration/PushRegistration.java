/*
 * Sets up a Firebase app for push messaging from a sender ID and requests its instance ID token.
 * getClient builds or reuses one static FirebaseApp. register attaches a TokenListener, which
 * stores new tokens and reports problems, then uses createInstanceIdClient to build a
 * FirebaseMessaging object through a constructor reached by reflection. Passing reset deletes the
 * old app before a new one is built.
 */
package push.registration;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class PushRegistration {
    /**
     * Shared across calls; only getClient assigns it.
     */
    public static FirebaseApp client;

    /**
     * Returns the cached app unless reset is set. With reset, the old instance is deleted and
     * is cleared before a new one is built, so a failed rebuild leaves null.
     */
    public static FirebaseApp getClient(Context context, Long senderId, boolean reset){
        if(client == null || reset){
            if(client != null) {
                client.delete();
                client = null;
            }
            // String.valueOf turns a null sender ID into the text "null" rather than failing here.
            String gcmSenderId = String.valueOf(senderId);
            String apiKey = "OMIT_KEY";
            String applicationId = "OMIT_ID";
            // checkNotEmpty throws on an empty value, so these checks run before any app is
            // created.
            Preconditions.checkNotEmpty(applicationId, "ApplicationId must be set.");
            Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.");
            FirebaseOptions options = new FirebaseOptions(applicationId, apiKey, null, null, gcmSenderId, null, null);
            try {
                FirebaseApp.getApps(context);
                // A name that is already in use makes initializeApp throw IllegalStateException,
                // which leads to the default-app fallback below.
                client = FirebaseApp.initializeApp(context, options, "GarrevoSDK");
            } catch (java.lang.IllegalStateException exception) {
                // fall back to initializing the app without a name
                try {
                    // If this also fails, client stays null, and register then returns null.
                    client = FirebaseApp.initializeApp(context, options);
                } catch (Exception ignored) {
                }
            }
        }
        return client;
    }

    /**
     * Returns null when there is no client. Otherwise the token callback is attached before the
     * messaging object is created, and that object can itself be null if reflection fails.
     */
    public static FirebaseMessaging register(Context context, Long senderId){
        FirebaseApp client = getClient(context, senderId, false);
        if (client == null)
            return null;
        TokenListener l = new TokenListener(context);
        FirebaseInstanceId.getInstance(client).getInstanceId().addOnSuccessListener(l);
        return createInstanceIdClient(client);
    }

    public static FirebaseMessaging createInstanceIdClient(FirebaseApp dummy) {
        try {
            FirebaseInstanceId dummyInstance = FirebaseInstanceId.getInstance(dummy);
            Class<FirebaseMessaging> cls = FirebaseMessaging.class;
            // Forces access so that a constructor taking a FirebaseInstanceId can be called even
            // if it is not public.
            Constructor<FirebaseMessaging> constructor = cls.getDeclaredConstructor(FirebaseInstanceId.class);
            constructor.setAccessible(true);
            return constructor.newInstance(dummyInstance);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        } catch (InvocationTargetException e) {
        }
        // Reached after any of the reflective failures caught above.
        return null;
    }

    /**
     * Makes the same token request as register, for a caller that already holds an instance ID
     * object.
     */
    public static void registerToken(Context context, FirebaseInstanceId client) {
        TokenListener l = new TokenListener(context);
        client.getInstanceId().addOnSuccessListener(l);
    }


}
