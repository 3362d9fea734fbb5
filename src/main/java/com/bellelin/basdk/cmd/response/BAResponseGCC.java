package com.bellelin.basdk.cmd.response;

import java.io.Serializable;

/**
 * Command of the IM protocol: the server's answer to creating a group call.
 */
public class BAResponseGCC implements Serializable {

    private String roomId;
    private String resultMsg;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
