/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.style.layers;

import com.talvaro.ezmapsdk.style.expressions.Expression;

public class PropertyValue<T> {
    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    /** The value when it is an expression, else null. */
    public Expression getExpression() {
        return value instanceof Expression ? (Expression) value : null;
    }
}
