/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.style.layers;

import com.talvaro.ezmapsdk.style.expressions.Expression;

public class SymbolLayer extends Layer {
    public SymbolLayer(String id, String sourceId) {
        super(id, sourceId);
    }

    public SymbolLayer withProperties(PropertyValue<?>... values) {
        setProperties(values);
        return this;
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public PropertyValue<Float> getIconSize() {
        Object v = properties.get("icon-size");
        return new PropertyValue<>("icon-size", v instanceof Number ? ((Number) v).floatValue() : 1f);
    }

    /** An icon image read from a style is an expression; one set by name is a string. */
    public PropertyValue<Object> getIconImage() {
        return new PropertyValue<>("icon-image", properties.get("icon-image"));
    }
}
