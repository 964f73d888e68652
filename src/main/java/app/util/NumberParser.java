package app.util;

import java.util.UUID;

public class NumberParser {

    /**
     * A new random id, as the hash of a queued report.
     */
    public static String newId() {
        return UUID.randomUUID().toString();
    }
}
