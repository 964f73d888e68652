package app.push.receiver;

import android.content.Context;

import push.registration.PushRegistration;

public class ReceiverLookup {

    /**
     * The messaging client of the SDK's Firebase app for the sender; null when there is none.
     */
    public static d.e.c.o.a find(Context context, Long senderId) {
        return PushRegistration.createInstanceIdClient(PushRegistration.getClient(context, senderId, false));
    }
}
