package com.mivabex.uiextensions;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The rights of a protected document, as the host hands them over in JSON: each right's name and
 * value, shown in the document information's security tab.
 */
public class SafeDocFileRight extends LinkedHashMap<String, Object> {
    /** Each right as text, in the order the JSON gives them. */
    public HashMap<String, String> getKeyValueHashMap() throws ClassNotFoundException {
        HashMap<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entrySet()) {
            Object v = e.getValue();
            if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
                v = ((Double) v).longValue();
            }
            out.put(e.getKey(), v == null ? "" : String.valueOf(v));
        }
        return out;
    }
}
