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

    /** Why no pid could be found for the reload; null when the pid is set. */
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
