/*
 * Records a session into EventStore and, for types 1 and 13, derives a duration report. Other
 * types are stored with the current session id. For types 1 and 13, the session timestamp is
 * compared with the last saved session time, a duration event is stored when warranted, and that
 * time is then reset to 0.
 */
package app.session.report;

import java.util.HashMap;
import java.util.Map;

import app.sdk.core.main.internal.data.prefs.Settings;
import app.storage.EventStore;
import app.sdk.core.main.internal.model.ReportEvent;
import app.sdk.core.main.internal.model.Session;

public class SessionReportTask implements Runnable {
    public final Session session;

    public SessionReportTask(Session session) {
        this.session = session;
    }

    @Override
    public void run() {
        try {

            // types other than 1 and 13 are stored as they are
            if (this.session.type != 13L && this.session.type != 1L) {
                this.session.sessionId = Settings.getSessionId();
                EventStore.add(this.session.toJson().toString());
            } else {
                long prev = Settings.getLastSessionTime();
                // Example: prev 100 and timestamp 110 give diff 10, which exceeds 4, so an event
                // with "duration" "10" is stored. A prev of 0, the value written at the end of
                // this branch, skips the report.
                long diff = this.session.timestamp - prev;
                // Only type 13 is itself stored; type 1 feeds only the duration check.
                if (this.session.type == 13L) {
                    this.session.sessionId = Settings.getSessionId();
                    EventStore.add(this.session.toJson().toString());
                }
                if (prev != 0L && diff > 4) {
                    Map<String, String> data = new HashMap();
                    data.put("duration", diff + "");

                    ReportEvent sessionEvent = new ReportEvent(2L, 14L, "", data);
                    sessionEvent.sessionId = Settings.getSessionId();
                    EventStore.add(sessionEvent.toJson().toString());
                    Settings.markDurationReported();
                }
                Settings.setLastSessionTime(0L);
            }

            try {
                if (Settings.getConfigTime() != -1L) {
                    long configTime = Settings.getConfigTime();
                    if (this.session.timestamp > configTime) {
                        // no handling for this case
                    }
                }
            } catch (Exception ignored) {
                // errors while reading the configured time are ignored
            }

        } catch (Throwable ignored) {
            // failures while reporting are ignored
        }

    }
}
