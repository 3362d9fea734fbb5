/*
 * Contract for reporting named, labelled events, optionally with a duration and extra parameters.
 */
package com.talvaro;

import java.util.Map;

public interface EventReporter {
    void logEvent(String eventName, String eventLabel);

    void logEventWithParams(String eventName, String eventLabel, int duration, Map map);
}
