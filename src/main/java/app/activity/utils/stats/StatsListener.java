package app.activity.utils.stats;

/**
 * Told of each traffic sample; a screen overrides what it wants to show.
 */
public abstract class StatsListener {

    public void onStats(long uploadRate, long downloadRate) {
    }
}
