/*
 * Turns the inherited ResultCallback calls and the track events into the six placement-level calls
 * declared here, so implementers mostly receive those. Each default forwards its arguments
 * unchanged, except onError(String), which does nothing.
 */
package com.talvaro;

/**
 * Listener of the ad placements with the launch-screen names of its calls; the ResultCallback
 * calls and the events EventDispatcher relays lead to them.
 */
public interface TrackingListener extends ResultCallback {
    void onLoaded(String placementId);

    void onClicked(String placementId);

    void onAvailabilityChanged(String placementId, LaunchScreenManager.AdAvailability oldAvailability,
                               LaunchScreenManager.AdAvailability newAvailability);

    void onError(LaunchScreenManager.AdError errorCode, String message);

    void onShowFinished(String placementId, LaunchScreenManager.ShowResult showResult);

    void onReady(String placementId);

    /**
     * A track event with only a placement id counts as a click.
     */
    default void onTrackEvent(String placementId) {
        onClicked(placementId);
    }

    /**
     * A track event with two availabilities is passed on as an availability change.
     */
    default void onTrackEvent(String placementId, LaunchScreenManager.AdAvailability oldAvailability,
                              LaunchScreenManager.AdAvailability newAvailability) {
        onAvailabilityChanged(placementId, oldAvailability, newAvailability);
    }

    /**
     * The first result carries an error code and message, so it becomes onError.
     */
    @Override
    default void onFirstResult(LaunchScreenManager.AdError errorCode, String message) {
        onError(errorCode, message);
    }

    @Override
    default void onSecondResult(String placementId, LaunchScreenManager.ShowResult showResult) {
        onShowFinished(placementId, showResult);
    }

    /** A placement started showing. */
    @Override
    default void onError(String placementId) {
    }

    /**
     * A cancel reaches implementers as onReady with the same placement id.
     */
    @Override
    default void onCancel(String placementId) {
        onReady(placementId);
    }
}
