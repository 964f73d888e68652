package app.sdk.core.main.internal.model;

/**
 * A session event: type 13 when the app comes to the foreground, 1 when it goes to the background.
 */
public class Session extends ReportEvent {

    public Session(long type, long timestamp) {
        super(1L, type, "", null);
        this.timestamp = timestamp;
    }
}
