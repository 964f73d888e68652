// Stand-in for Firebase's FirebaseOptions (firebase-common): nothing here reads the options.
package com.google.firebase;

public final class FirebaseOptions {

    public FirebaseOptions(String applicationId, String apiKey, String databaseUrl, String gaTrackingId,
                           String gcmSenderId, String storageBucket, String projectId) {
    }
}
