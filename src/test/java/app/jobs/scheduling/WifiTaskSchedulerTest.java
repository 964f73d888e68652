/*
 * Checks that cancelling the Wi-Fi periodic task broadcasts a CANCEL_TASK intent tagged
 * WIFI_PERIODIC_TASK, addressed to the JobDispatcher's GooglePlayReceiver.
 */
package app.jobs.scheduling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.firebase.jobdispatcher.GooglePlayReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiTaskSchedulerTest {

    @Test
    public void cancelsTheWifiTask() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearBroadcastIntents(); // the app's start has scheduled the task already (GarrevoTest)
        new WifiTaskScheduler(app).cancelWifiTask();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The cancel is the last broadcast sent, so earlier ones from other calls do not matter.
        Intent cancel = sent.get(sent.size() - 1);
        assertEquals("CANCEL_TASK", cancel.getAction());
        assertEquals("WIFI_PERIODIC_TASK", cancel.getStringExtra("tag"));
        assertEquals(new ComponentName(app, GooglePlayReceiver.class), cancel.getParcelableExtra("component"));
    }
}
