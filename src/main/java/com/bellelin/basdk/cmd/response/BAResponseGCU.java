package com.bellelin.basdk.cmd.response;

import java.io.Serializable;

/**
 * Command of the IM protocol: the server's list of the users in a group call.
 */
public class BAResponseGCU implements Serializable {

    private String roomId;
    private String userIDs;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserIDs() {
        return userIDs;
    }

    public void setUserIDs(String userIDs) {
        this.userIDs = userIDs;
    }
}
