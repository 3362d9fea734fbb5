/*
 * Serializable holder for a delivered message: its ID, its sender and its body, each stored as set
 * with no checks.
 */
package com.bellelin.basdk.cmd.response;

import java.io.Serializable;

/**
 * Command of the IM protocol: a message the server delivers.
 */
public class BAResponseRCM implements Serializable {

    private String msgID;
    private String fromID;
    /**
     * The raw message body, which this class never decodes.
     */
    private String body;

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getFromID() {
        return fromID;
    }

    public void setFromID(String fromID) {
        this.fromID = fromID;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
