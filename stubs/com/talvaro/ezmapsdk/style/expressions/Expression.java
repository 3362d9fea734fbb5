/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.style.expressions;

import com.talvaro.ezmapsdk.geojson.Feature;

/** A style expression: the operators the project builds, plus literal arrays read from a style. */
public class Expression {
    private final String operator;
    private final Object[] arguments;

    Expression(String operator, Object... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression raw(Object json) {
        return new Expression("literal", json);
    }

    public static Expression get(String key) {
        return new Expression("get", key);
    }

    public static Expression neq(Expression compareOne, String compareTwo) {
        return new Expression("!=", compareOne, compareTwo);
    }

    /** Evaluates a filter on a feature: "get" reads a property, "!=" compares; others pass. */
    public Object evaluate(Feature feature) {
        switch (operator) {
            case "get":
                return feature.getStringProperty((String) arguments[0]);
            case "!=": {
                Object left = ((Expression) arguments[0]).evaluate(feature);
                return left == null ? arguments[1] != null : !left.equals(arguments[1]);
            }
            default:
                return Boolean.TRUE;
        }
    }
}
