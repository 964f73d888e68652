package app.ads.api;

/**
 * Marker for objects that receive the responses of sent events.
 */
public interface EventTarget {
}
