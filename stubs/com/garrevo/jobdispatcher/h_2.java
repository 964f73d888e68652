// Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher (not served) under its shrunk name:
// a the driver, b the validator new job builders take.
package com.garrevo.jobdispatcher;

public class h_2 {

    public final j_2 a;
    public final Object b;

    public h_2(j_2 driver) {
        this.a = driver;
        this.b = driver;
    }
}
