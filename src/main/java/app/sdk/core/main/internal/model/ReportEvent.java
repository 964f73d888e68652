/*
 * Holds one event and turns it into the JSON object the push SDK reports. The timestamp defaults
 * to the creation time and subclasses may overwrite it. sessionId stays null until set, and toJson
 * writes whatever the fields hold at the time it is called.
 */
package app.sdk.core.main.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * An event the push SDK reports: its kind, type, name, data, time (seconds) and session.
 */
public class ReportEvent {
    public final long kind;
    public final long type;
    public final String name;
    public final Map<String, String> data;
    /**
     * Whole seconds from integer division, so events in the same second share a time; for example,
     * 12345 ms becomes 12.
     */
    public long timestamp = System.currentTimeMillis() / 1000;
    public String sessionId;

    public ReportEvent(long kind, long type, String name, Map<String, String> data) {
        this.kind = kind;
        this.type = type;
        this.name = name;
        this.data = data;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("kind", kind);
        json.put("type", type);
        json.put("name", name);
        json.put("time", timestamp);
        // A null sessionId leaves the key out, because org.json's put removes the mapping when the
        // value is null.
        json.put("sessionId", sessionId);
        // Without data the "data" key is omitted rather than written as an empty object.
        if (data != null)
            json.put("data", new JSONObject(data));
        return json;
    }
}
