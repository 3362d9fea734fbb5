package com.netease.insightar.ar;

/**
 * Whether the device can run an AR engine, as InsightARSession and IMUInterface report it.
 */
public enum AREnginesAvailability {
    Available(0),
    AREngine_NotInstalled(1),
    AREngine_Too_Old(2),
    Device_OS_NotSupport(3),
    Device_Arch_NotSupport(4),
    Device_Camere_Disable(5),
    Device_NO_IMU(6),
    Check_Timeout(7),
    JVM_Error(8),
    Unknown_Error(9);

    private final int value;

    AREnginesAvailability(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
