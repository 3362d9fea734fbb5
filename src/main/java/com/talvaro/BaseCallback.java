package com.talvaro;

/**
 * A module of the SDK: whether it may start or stop, the bridge classes it exposes to the web
 * application, its init step and its event handling.
 */
public interface BaseCallback {
    boolean canStop(SdkModule module);

    boolean canStart(SdkModule module);

    Class[] getModuleClasses();

    boolean handleEvent(SdkModule module, String event, String data);

    boolean initModules(SdkModule module);
}
