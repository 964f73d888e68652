package app.config;

/**
 * The codes the server names first in the messages of an error answer to saveEvents.
 */
public class ServerErrors {
    public static final String DISABLED_CODE = "DISABLED";
    public static final String RESET_CODE = "RESET";
    public static final String CLEAR_CODE = "CLEAR";
}
