package com.talvaro;

/**
 * Level of a log line, with the android.util.Log priority it is written at.
 */
public enum LogLevel {
    ERROR(6),
    WARNING(5),
    INFO(4),
    DEBUG(3);

    private final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
