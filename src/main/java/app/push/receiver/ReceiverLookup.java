package app.push.receiver;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import push.registration.PushRegistration;

public class ReceiverLookup {

    /**
     * The messaging client of the SDK's Firebase app for the sender; null when there is none.
     */
    public static FirebaseMessaging find(Context context, Long senderId) {
        return PushRegistration.createInstanceIdClient(PushRegistration.getClient(context, senderId, false));
    }
}
