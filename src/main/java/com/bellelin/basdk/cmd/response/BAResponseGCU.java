/*
 * Serializable holder for one group-call command with three strings: a group ID, a room ID and
 * room text; each setter stores its argument as given, with no parsing or null checks.
 */
package com.bellelin.basdk.cmd.response;

import java.io.Serializable;

/**
 * Command of the IM protocol: the running group calls of a group ("roomID,roomName|...").
 */
public class BAResponseGCU implements Serializable {

    private String roomId;
    /**
     * Kept as one unsplit string, and this class never splits it into separate room entries.
     */
    private String roomInfo;
    private String groupID;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(String roomInfo) {
        this.roomInfo = roomInfo;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
