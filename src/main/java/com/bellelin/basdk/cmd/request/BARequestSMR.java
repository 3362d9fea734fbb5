package com.bellelin.basdk.cmd.request;

import java.io.Serializable;

/**
 * Command of the IM protocol: the request that tells the server all receivers got a message.
 */
public class BARequestSMR implements Serializable {

    private String msgID;

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }
}
