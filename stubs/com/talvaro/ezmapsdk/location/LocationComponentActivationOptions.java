/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.location;

import android.content.Context;

import com.talvaro.ezmapsdk.location.impl.LocationEngineRequest;
import com.talvaro.ezmapsdk.maps.Style;

public class LocationComponentActivationOptions {
    final Style style;
    final boolean useDefaultLocationEngine;

    LocationComponentActivationOptions(Style style, boolean useDefaultLocationEngine) {
        this.style = style;
        this.useDefaultLocationEngine = useDefaultLocationEngine;
    }

    public static Builder builder(Context context, Style style) {
        return new Builder(style);
    }

    public static class Builder {
        private final Style style;
        private boolean useDefaultLocationEngine = true;

        Builder(Style style) {
            this.style = style;
        }

        /**
         * The options are dropped in this stub and build() keeps none; the library's builder
         * stores them to style the location layer.
         */
        public Builder locationComponentOptions(LocationComponentOptions options) {
            return this;
        }

        /**
         * Dropped here as well, so no interval reaches an engine; the library's builder keeps the
         * request.
         */
        public Builder locationEngineRequest(LocationEngineRequest request) {
            return this;
        }

        public Builder useDefaultLocationEngine(boolean use) {
            useDefaultLocationEngine = use;
            return this;
        }

        public LocationComponentActivationOptions build() {
            if (style == null) {
                throw new IllegalArgumentException("Style in LocationComponentActivationOptions is null");
            }
            return new LocationComponentActivationOptions(style, useDefaultLocationEngine);
        }
    }
}
