// Stand-in for the licence functions of the document engine's native library (libgsdk, outside
// code that can't be had here); it replaces src/main/java/com/mivabex/gsdk/OfdBase.java, which only
// declares them as native. The licence stays in force: nothing is activated, every module and every
// activation is refused.
package com.mivabex.gsdk;

final class OfdBase {
    /** Error of a refused activation (the engine's licence error). */
    static final int LICENSE_REFUSED = 7;
    /** Activation type of a device that holds no licence. */
    static final int NOT_ACTIVATED = 0;

    static boolean checkModule(String moduleName) {
        return false;
    }

    static String getActiveExpireDate(String license) {
        return "";
    }

    static String getActiveStartDate(String license) {
        return "";
    }

    static int getActiveType(String license) {
        return NOT_ACTIVATED;
    }

    static String getHardInfo(String license) {
        return "";
    }

    static String getID(String license) {
        return "";
    }

    static int init(String serialNumber, String key, String licensePath) {
        return LICENSE_REFUSED;
    }

    static int initWithInfo(String serialNumber, String key, String licensePath, String info, int type, int flags) {
        return LICENSE_REFUSED;
    }
}
