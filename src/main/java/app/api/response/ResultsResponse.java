package app.api.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to saveEvents and availability: items (settings to apply), results (results[6]
 * the retry delay, results[7] the retry count) and messages (on an error, the first is its code).
 */
public class ResultsResponse {
    public JSONObject items;
    public String[] results;
    public List<String> messages;

    public ResultsResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        items = object.optJSONObject("items");
        JSONArray array = object.optJSONArray("results");
        if (array != null) {
            results = new String[array.length()];
            for (int i = 0; i < results.length; i++)
                results[i] = array.getString(i);
        }
        array = object.optJSONArray("messages");
        if (array != null) {
            messages = new ArrayList<>();
            for (int i = 0; i < array.length(); i++)
                messages.add(array.getString(i));
        }
    }
}
