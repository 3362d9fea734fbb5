// Stand-in for the licence functions of the document engine's native library (libgsdk, outside
// code that can't be had here), behind src/main/java/com/mivabex/gsdk/OfdBase.java, which only
// declares them as native: a Robolectric shadow, registered in robolectric.properties. The licence
// stays in force: nothing is activated, every module and every activation is refused.
package com.mivabex.gsdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OfdBase.class)
public class ShadowOfdBase {
    /** Error of a refused activation (the engine's licence error). */
    static final int LICENSE_REFUSED = 7;
    /** Activation type of a device that holds no licence. */
    static final int NOT_ACTIVATED = 0;

    @Implementation
    protected static boolean checkModule(String moduleName) {
        return false;
    }

    @Implementation
    protected static String getActiveExpireDate(String license) {
        return "";
    }

    @Implementation
    protected static String getActiveStartDate(String license) {
        return "";
    }

    @Implementation
    protected static int getActiveType(String license) {
        return NOT_ACTIVATED;
    }

    @Implementation
    protected static String getHardInfo(String license) {
        return "";
    }

    @Implementation
    protected static String getID(String license) {
        return "";
    }

    @Implementation
    protected static int init(String serialNumber, String key, String licensePath) {
        return LICENSE_REFUSED;
    }

    @Implementation
    protected static int initWithInfo(String serialNumber, String key, String licensePath, String info, int type, int flags) {
        return LICENSE_REFUSED;
    }
}
