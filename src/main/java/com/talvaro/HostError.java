package com.talvaro;

/**
 * Lists host failure kinds: invalid, unknown, unexpected exception and timeout.
 */
public enum HostError {
    INVALID_HOST,
    UNKNOWN_HOST,
    UNEXPECTED_EXCEPTION,
    TIMEOUT;

}
