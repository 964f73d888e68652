// Stand-in for Firebase's messaging client FirebaseMessaging (firebase-messaging): getInstance() the
// default client, subscribeToTopic(topic) does nothing here, send(message) is the upstream send. What
// was sent is kept in the static list, for a run to see.
package com.google.firebase.messaging;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseMessaging {

    public static final List<RemoteMessage> sent = new CopyOnWriteArrayList<>();

    private static FirebaseMessaging instance;

    FirebaseMessaging(FirebaseInstanceId instanceId) {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(FirebaseInstanceId.getInstance());
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
    }

    public void send(RemoteMessage message) {
        sent.add(message);
    }
}
