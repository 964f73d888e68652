package ads.sdk.client.core.api.internal;

import android.os.Bundle;

/**
 * How the ads client hands back the answer to a sent event.
 */
public class EventReporter {

    /**
     * Implemented by the caller's EventTarget: the answer's responseCode (int) and response (the body).
     */
    public interface Target {
        void onReadyResponse(Bundle response);
    }
}
