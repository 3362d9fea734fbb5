/*
 * Serializable holder for a group-call creation notice: the group, the room and its name, the
 * creator, the invited users and two status values. Each setter stores its argument as given and
 * nothing is validated, so a field that was never set reads as null, or 0 for the int.
 */
package com.bellelin.basdk.cmd.response;

import java.io.Serializable;

/**
 * Command of the IM protocol: the server's notice that a group call was created: its room and the invited users.
 */
public class BAResponseGNC implements Serializable {
    /**
     * Held as an int rather than a boolean, so it reads 0 until a value is set.
     */
    private int roomClose;
    /**
     * Kept as free text, and nothing in this class checks or limits its values.
     */
    private String optype;


    private String groupID;
    private String roomID;
    private String roomName;
    private String createID;
    /**
     * The invited IDs stay in one string, and this class never splits them into a list.
     */
    private String invitedIDs;
    /**
     * Held as a String, not a boolean, so callers compare text, and it reads null when unset.
     */
    private String isFirst;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getCreateID() {
        return createID;
    }

    public void setCreateID(String createID) {
        this.createID = createID;
    }

    public String getInvitedIDs() {
        return invitedIDs;
    }

    public void setInvitedIDs(String invitedIDs) {
        this.invitedIDs = invitedIDs;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public int getRoomClose() {
        return roomClose;
    }

    public void setRoomClose(int roomClose) {
        this.roomClose = roomClose;
    }

    public String getOptype() {
        return optype;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }
}
