package com.netease.insightar.entity.message;

/**
 * Scene events 100 and 116: the scene asks the host to run a script (or a network API) by name,
 * with a JSON description; identity ties the answer to the request.
 */
public class ExecuteScript3dEventMessage extends Ar3dEventMessageBase {
    private String identity;
    private String scriptName;
    private String scriptDesc;

    public ExecuteScript3dEventMessage(int type, int version) {
        super(type, version);
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getScriptName() {
        return scriptName;
    }

    public void setScriptName(String scriptName) {
        this.scriptName = scriptName;
    }

    public String getScriptDesc() {
        return scriptDesc;
    }

    public void setScriptDesc(String scriptDesc) {
        this.scriptDesc = scriptDesc;
    }
}
