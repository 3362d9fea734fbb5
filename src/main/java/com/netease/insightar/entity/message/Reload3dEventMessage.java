package com.netease.insightar.entity.message;

/**
 * Scene event 102: load another AR event, given by its id.
 */
public class Reload3dEventMessage extends Ar3dEventMessageBase {
    private String pid;

    public Reload3dEventMessage(int type, int version) {
        super(type, version);
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
