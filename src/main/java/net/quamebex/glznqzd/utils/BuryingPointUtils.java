package net.quamebex.glznqzd.utils;

import net.quamebex.glznqzd.bean.buryingpoint.PointEvent;

/**
 * The burying-point events of the audio-guide screens, posted by BuryingPointOkHttp (which adds
 * the device id and OS type).
 */
public class BuryingPointUtils {

    private static PointEvent event(String eventName, String type) {
        PointEvent event = new PointEvent();
        event.setEventName(eventName);
        event.setType(type);
        return event;
    }

    /** The "mine" tab was shown. */
    public static PointEvent getYsMeEvent() {
        return event("ys_me", "page");
    }

    /** The scan page was opened. */
    public static PointEvent getYsScanEvent() {
        return event("ys_scan", "page");
    }

    /** The guide map was opened. */
    public static PointEvent getYsMapEvent() {
        return event("ys_map", "page");
    }

    /** A point type of the guide map was chosen; typeId names it. */
    public static PointEvent getYsMapTypeEvent(String type) {
        PointEvent event = event("ys_map_type", "click");
        event.setTypeId(type);
        return event;
    }

    /** The popular tab was shown. */
    public static PointEvent getPopularEvent() {
        return event("ys_popular", "page");
    }

    /** The recommend tab was shown. */
    public static PointEvent getRecommendEvent() {
        return event("ys_recommend", "page");
    }
}
