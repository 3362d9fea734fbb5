package com.talvaro;

/**
 * Quality-of-service measures of the SDK; QosEventCallback reports one event with an error message.
 */
public class QosTracker {

    /** One measure: what was timed and how long it took. */
    public static class QosEvent {
        private final String name;
        private final long durationMillis;

        public QosEvent(String name, long durationMillis) {
            this.name = name;
            this.durationMillis = durationMillis;
        }

        public String getName() {
            return name;
        }

        public long getDurationMillis() {
            return durationMillis;
        }
    }
}
