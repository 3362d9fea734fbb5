/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.geojson;

import org.json.JSONException;
import org.json.JSONObject;

/** A GeoJSON geometry. */
public interface Geometry {
    JSONObject toJsonObject() throws JSONException;
}
