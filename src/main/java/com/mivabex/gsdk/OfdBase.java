/*
 * Declares native license calls. init and initWithInfo set things up from a serial number, key and
 * license path, checkModule tests a module name, and the rest read fields from a license string.
 */
package com.mivabex.gsdk;

final class OfdBase {
    static final native boolean checkModule(String moduleName);

    static final native String getActiveExpireDate(String license);

    static final native String getActiveStartDate(String license);

    static final native int getActiveType(String license);

    static final native String getHardInfo(String license);

    static final native String getID(String license);

    static final native int init(String serialNumber, String key, String licensePath);

    static final native int initWithInfo(String serialNumber, String key, String licensePath, String info, int type, int flags);
}
