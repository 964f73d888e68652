/*
 * Parses a JSON answer and keeps its "id" string; bad JSON or a missing "id" makes the constructor
 * throw JSONException.
 */
package app.api.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to getGarrevoID.
 */
public class RegisterResponse {
    public String id;

    public RegisterResponse(String json) throws JSONException {
        id = new JSONObject(json).getString("id");
    }
}
