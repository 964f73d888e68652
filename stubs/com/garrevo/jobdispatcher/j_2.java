// Stand-in for Firebase JobDispatcher's GooglePlayDriver (not served) under its shrunk name: it talks
// to the scheduler by broadcast. a() is the availability check, a(action) builds the scheduler intent,
// a(job) sends SCHEDULE_TASK with the job.
package com.garrevo.jobdispatcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class j_2 {

    public final Context b;

    public j_2(Context context) {
        this.b = context;
    }

    public boolean a() {
        return true;
    }

    public Intent a(String action) {
        return new Intent(action).setPackage(b.getPackageName());
    }

    public void a(r job) {
        Intent intent = a("SCHEDULE_TASK");
        intent.putExtra("tag", job.tag);
        intent.putExtra("service", job.service);
        intent.putExtra("recurring", job.recurring);
        intent.putExtra("lifetime", job.lifetime);
        intent.putExtra("constraints", job.constraints);
        intent.putExtra("update_current", job.replaceCurrent);
        intent.putExtra("component", new ComponentName(b, m_2.class));
        b.sendBroadcast(intent);
    }
}
