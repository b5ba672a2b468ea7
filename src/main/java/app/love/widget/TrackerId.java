/*
 * Keys choosing which analytics tracker MyAnalytics.getTracker builds and caches.
 */
package app.love.widget;

public enum TrackerId {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER
}
