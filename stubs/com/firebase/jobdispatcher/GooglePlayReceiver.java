// Stand-in for Firebase JobDispatcher's GooglePlayReceiver (not served): the component the
// scheduler's intents name. Nothing calls it here.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GooglePlayReceiver extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
