package com.talvaro;

/**
 * Module of the ad placements: like SdkModuleConfig it allows every start and stop and accepts
 * every event, but it hands the web application the bridge classes that set placement states
 * (ActionHandlers) and relay placement events to the listeners (EventDispatcher).
 */
public class AdsModuleConfig extends SdkModuleConfig {
    @Override
    public Class[] getModuleClasses() {
        return new Class[]{ActionHandlers.class, EventDispatcher.class};
    }

    /** Placement states start afresh. */
    @Override
    public boolean initModules(SdkModule module) {
        StateRegistry.reset();
        return true;
    }
}
