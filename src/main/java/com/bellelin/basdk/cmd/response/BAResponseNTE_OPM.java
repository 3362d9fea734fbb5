package com.bellelin.basdk.cmd.response;

import java.io.Serializable;

/**
 * Command of the IM protocol: the notice to all senders' devices that a message was sent.
 */
public class BAResponseNTE_OPM implements Serializable {

    private String msgID;

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }
}
