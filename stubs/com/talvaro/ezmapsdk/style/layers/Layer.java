/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.style.layers;

import com.talvaro.ezmapsdk.geojson.Feature;
import com.talvaro.ezmapsdk.style.expressions.Expression;

import java.util.HashMap;
import java.util.Map;

/** A style layer: its id, its source and the properties set on it. */
public class Layer {
    private final String id;
    private final String sourceId;
    final Map<String, Object> properties = new HashMap<>();
    Expression filter;

    public Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value.value);
        }
    }

    public PropertyValue<String> getVisibility() {
        Object v = properties.get("visibility");
        return new PropertyValue<>("visibility", v != null ? (String) v : "visible");
    }

    /** Whether a feature of this layer's source is drawn: the layer is visible and its filter passes. */
    public boolean shows(Feature feature) {
        return "visible".equals(getVisibility().value)
                && (filter == null || Boolean.TRUE.equals(filter.evaluate(feature)));
    }
}
