/*
 * Checks how PushRegistration.getClient caches its FirebaseApp. A second call returns the cached
 * app even with another sender id, and passing true builds a new one. With the cache cleared while
 * the SDK's app name is still in use, it returns a different app, which can also make an instance
 * id client. The test then deletes that app and puts rebuilt back into the static client field.
 */
package push.registration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void theClientIsCachedRebuiltAndFallsBackToAnUnnamedApp() {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp cached = PushRegistration.getClient(context, 1L, false);
        // The sender id 2 is ignored while a client is cached.
        assertSame(cached, PushRegistration.getClient(context, 2L, false));
        FirebaseApp rebuilt = PushRegistration.getClient(context, 1L, true);
        assertNotSame(cached, rebuilt);

        PushRegistration.client = null; // the SDK's name stays taken by rebuilt
        FirebaseApp unnamed = PushRegistration.getClient(context, 1L, false);
        assertNotNull(unnamed);
        assertNotSame(rebuilt, unnamed);
        assertNotNull(PushRegistration.createInstanceIdClient(unnamed));
        // Deleting the extra app and restoring client to rebuilt leaves the static field pointing
        // at a live app for later tests.
        unnamed.delete();
        PushRegistration.client = rebuilt;
    }
}
