// Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher (not served): the driver, and the
// validator that new job builders take.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {

    public final GooglePlayDriver driver;
    public final Object validator;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
        this.validator = driver;
    }
}
