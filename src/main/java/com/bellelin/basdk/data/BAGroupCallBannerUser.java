package com.bellelin.basdk.data;

import java.util.List;

/**
 * A running group call shown above a group chat: its room and the users in it.
 */
public class BAGroupCallBannerUser {

    private String groupID;
    private String roomID;
    private String roomName;
    private String invitedIDs;
    private List<BAUser> userList;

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

    /** the room name shown on the banner */
    public String getName() {
        return roomName;
    }

    public String getInvitedIDs() {
        return invitedIDs;
    }

    public void setInvitedIDs(String invitedIDs) {
        this.invitedIDs = invitedIDs;
    }

    public List<BAUser> getUserList() {
        return userList;
    }

    public void setUserList(List<BAUser> userList) {
        this.userList = userList;
    }
}
