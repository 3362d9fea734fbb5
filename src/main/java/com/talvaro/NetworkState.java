package com.talvaro;

/**
 * Simple network connection state signals.
 */
public enum NetworkState {
    /**
     * Three connection signals. NETWORK_CHANGE is a separate value from both connected and
     * disconnected.
     */
    CONNECTED,
    DISCONNECTED,
    NETWORK_CHANGE;
}
