/*
 * Callback interface that hands a single raw, untyped Map result to its implementer.
 */
package com.talvaro;

import java.util.Map;

public interface DataCallback {
    void onResult(Map map);
}
