/*
 * Links a community name to a room id as two plain strings, stored and returned unchanged and null
 * until set.
 */
package net.quamebex.glznqzd.bean.home;

/**
 * @className net.quamebex.glznqzd.bean.home.UserRoom
 */
public class UserRoom {
    private String communityName;
    private String roomId;

    public String getCommunityName() {
        return communityName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
