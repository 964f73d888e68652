// Stand-in for Firebase's FirebaseMessagingService (firebase-messaging): a Service with the callback
// FcmService overrides; nothing delivers pushes here, a caller hands them in.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
