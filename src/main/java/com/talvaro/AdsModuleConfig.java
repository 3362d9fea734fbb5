package com.talvaro;

/**
 * Module of the ad placements: hands the web application the bridge classes that set placement
 * states (ActionHandlers) and relay placement events to the listeners (EventDispatcher).
 */
public class AdsModuleConfig implements BaseCallback {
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
        return new Class[]{ActionHandlers.class, EventDispatcher.class};
    }

    @Override
    public boolean handleEvent(SdkModule module, String event, String data) {
        return true;
    }

    /** Placement states start afresh. */
    @Override
    public boolean initModules(SdkModule module) {
        StateRegistry.reset();
        return true;
    }
}
