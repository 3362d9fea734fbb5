/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.location;

import android.content.Context;

public class LocationComponentOptions {
    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {
        public LocationComponentOptions build() {
            return new LocationComponentOptions();
        }
    }
}
