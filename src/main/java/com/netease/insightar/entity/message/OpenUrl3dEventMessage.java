package com.netease.insightar.entity.message;

/**
 * Scene event 108: open a url; openJson carries the kind of page the scene asked for.
 */
public class OpenUrl3dEventMessage extends Ar3dEventMessageBase {
    private String openUrl;
    private String openJson;

    public OpenUrl3dEventMessage(int type, int version) {
        super(type, version);
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getOpenJson() {
        return openJson;
    }

    public void setOpenJson(String openJson) {
        this.openJson = openJson;
    }
}
