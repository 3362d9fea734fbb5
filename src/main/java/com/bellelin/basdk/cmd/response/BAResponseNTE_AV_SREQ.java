/*
 * Serializable holder for an audio/video call request: an ID string and a body string, both stored
 * exactly as set.
 */
package com.bellelin.basdk.cmd.response;

import java.io.Serializable;

/**
 * Command of the IM protocol: an audio/video call request.
 */
public class BAResponseNTE_AV_SREQ implements Serializable {

    /**
     * Null until set, and never generated here.
     */
    private String guid;
    /**
     * The payload is kept raw, and this class does not parse it.
     */
    private String body;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
