/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.location.impl;

/** How often the location engine is asked for a fix. */
public class LocationEngineRequest {
    private final long interval;

    public LocationEngineRequest(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }
}
