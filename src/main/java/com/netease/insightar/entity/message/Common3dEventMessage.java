package com.netease.insightar.entity.message;

/**
 * A scene event whose payload is a JSON text (toast 10005, dialog 10006, vibration 10007) or
 * none (close 101).
 */
public class Common3dEventMessage extends Ar3dEventMessageBase {
    private String commonMessage;

    public Common3dEventMessage(int type, int version) {
        super(type, version);
    }

    public String getCommonMessage() {
        return commonMessage;
    }

    public void setCommonMessage(String commonMessage) {
        this.commonMessage = commonMessage;
    }
}
