package app.api.response;

import android.content.Context;
import android.text.TextUtils;

import java.util.SortedMap;

import app.config.SdkSettings;
import app.storage.EventStore;

/**
 * Sends the stored events not yet sent to saveEvents, as one JSON array, while the SDK is active.
 * EventResponseCallback then marks them sent, or puts them back.
 */
public class SendEventsTask {
    public final Context context;

    public SendEventsTask(Context context) {
        this.context = context;
    }

    public void execute() {
        if (!SdkSettings.instance.isActive())
            return;
        SortedMap<Long, String> events = EventStore.unsent();
        if (events.isEmpty())
            return;
        SdkSettings.instance.setLastPendingTime(events.firstKey() - 1);
        SdkSettings.instance.setLastSendTime(events.lastKey());
        PushEventManager.getInstance().sendEvent(context, "[" + TextUtils.join(",", events.values()) + "]");
    }
}
