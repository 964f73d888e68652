// Stand-in for Firebase JobDispatcher's GooglePlayReceiver (not served) under its shrunk name: the
// component the scheduler's intents name. Nothing calls it here.
package com.garrevo.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class m_2 extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
