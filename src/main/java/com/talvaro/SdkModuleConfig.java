/*
 * Module callback that allows every start and stop, accepts every event, lists the bridge classes
 * to register, and runs a fixed sequence of bootstraps when the modules initialise.
 */
package com.talvaro;

public class SdkModuleConfig implements BaseCallback {
    @Override
    public boolean canStop(SdkModule module) {
        return true;
    }

    @Override
    public boolean canStart(SdkModule module) {
        return true;
    }

    @Override
    public Class[] getModuleClasses() {
        // A new array of 13 bridge classes is built on each call, so callers cannot change a
        // shared list.
        Class[] bridges = {
                NativeApiHandlers.class,
                SystemBridge.class,
                ToggleBridge.class,
                NetworkBridge.class,
                StorageBridge.class,
                WebAppBridge.class,
                LocationBridge.class,
                ClipboardBridge.class,
                ShareBridge.class,
                VibrationBridge.class,
                TypedStoreBridge.class,
                AccelerometerBridge.class,
                ScreenBridge.class
        };
        return bridges;
    }

    @Override
    public boolean handleEvent(SdkModule module, String event, String data) {
        return true;
    }

    @Override
    public boolean initModules(SdkModule module) {
        // The bootstraps run in this fixed order. The file store, tracking and cache steps take
        // their context from AppContextHolder, and the settings observers are unregistered last.
        BridgeCore.invoke();

        ThreadBootstrap.start();
        LogBootstrap.start();
        ConfigBootstrap.start();
        FileStore.initialize(AppContextHolder.getContext());

        TrackBootstrap.start(AppContextHolder.getContext());

        CacheBootstrap.start(AppContextHolder.getContext());
        SettingsObserver.unregisterAll();
        return true;
    }

}
