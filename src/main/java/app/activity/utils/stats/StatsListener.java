package app.activity.utils.stats;

/**
 * The listener a screen hands TrafficStats; the main screen's is empty, so it declares nothing.
 */
public abstract class StatsListener {
}
