package app.logging;

/**
 * The levels of the push SDK's log; sendLog posts those at or above the configured one.
 */
public enum LogLevel {
    DEBUG, VERBOSE, WARN, ERROR
}
