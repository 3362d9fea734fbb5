package com.bellelin.basdk.cmd.response;

import java.io.Serializable;

/**
 * Command of the IM protocol: the server's answer to a sent message.
 */
public class BAResponseMSG implements Serializable {

    private String msgID;
    private long date;

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
