// Stand-in for Firebase's FirebaseInstanceId (firebase-iid): one instance and one generated token per
// app (getInstance() is the default app's).
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance per app, with null meaning the default app; the random token is made locally, while
 * Firebase obtains tokens from its servers.
 */
public class FirebaseInstanceId {

    private static final Map<FirebaseApp, FirebaseInstanceId> INSTANCES = new HashMap<>();

    private final String token;

    private FirebaseInstanceId() {
        byte[] id = new byte[8];
        byte[] key = new byte[105];
        SecureRandom random = new SecureRandom();
        random.nextBytes(id);
        random.nextBytes(key);
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        token = encoder.encodeToString(id) + ":APA91b" + encoder.encodeToString(key);
    }

    public static FirebaseInstanceId getInstance() {
        return getInstance(null);
    }

    public static synchronized FirebaseInstanceId getInstance(FirebaseApp app) {
        FirebaseInstanceId instance = INSTANCES.get(app);
        if (instance == null) {
            instance = new FirebaseInstanceId();
            INSTANCES.put(app, instance);
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new Task<InstanceIdResult>(() -> token);
    }
}
