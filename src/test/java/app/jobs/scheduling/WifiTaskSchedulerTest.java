package app.jobs.scheduling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.garrevo.jobdispatcher.m_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import me.garrevo.android.sdk.core.job.FirebaseJobService;

@RunWith(RobolectricTestRunner.class)
public class WifiTaskSchedulerTest {

    @Test
    public void schedulesAndCancelsTheWifiTask() {
        Application app = RuntimeEnvironment.getApplication();
        WifiTaskScheduler scheduler = new WifiTaskScheduler(app);
        scheduler.scheduleWifiTask();
        scheduler.cancelWifiTask();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent schedule = sent.get(0);
        assertEquals("SCHEDULE_TASK", schedule.getAction());
        assertEquals("WIFI_PERIODIC_TASK", schedule.getStringExtra("tag"));
        assertEquals(FirebaseJobService.class.getName(), schedule.getStringExtra("service"));
        assertTrue(schedule.getBooleanExtra("recurring", false));
        assertEquals(2, schedule.getIntExtra("lifetime", 0));
        assertArrayEquals(new int[]{2}, schedule.getIntArrayExtra("constraints"));

        Intent cancel = sent.get(1);
        assertEquals("CANCEL_TASK", cancel.getAction());
        assertEquals("WIFI_PERIODIC_TASK", cancel.getStringExtra("tag"));
        assertEquals(new ComponentName(app, m_2.class), cancel.getParcelableExtra("component"));
    }
}
