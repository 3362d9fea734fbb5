package com.netease.insightar.entity.message;

/**
 * Common part of the scene's event messages: the event type (channel) and the version or
 * identity the scene sent with it.
 */
public abstract class Ar3dEventMessageBase implements IAr3dEventMessage {
    private final int type;
    private final int version;

    public Ar3dEventMessageBase(int type, int version) {
        this.type = type;
        this.version = version;
    }

    @Override
    public int type() {
        return type;
    }

    @Override
    public int version() {
        return version;
    }
}
