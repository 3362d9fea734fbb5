/*
 * Receives named timed spans and single coded events with parameters.
 */
package com.talvaro;

import java.util.Map;

public interface EventListener {
    void onDuration(String name, long start, long end);

    void onEvent(String name, long time, int code, Map params);
}
