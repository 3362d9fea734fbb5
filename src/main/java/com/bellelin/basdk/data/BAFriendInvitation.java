/*
 * Parcelable record of a friend invitation: the invitation's ID, the other user, a group ID, a
 * description and two int status fields. Both the Parcel constructor and writeToParcel delegate to
 * BAParcels with BAFriendInvitation.class, so they must stay paired. Strings default to null and
 * the ints to 0.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An invitation to become friends.
 */
public class BAFriendInvitation implements Parcelable {

    private String inviteId;
    private String userId;
    private String userName;
    private String groupId;
    private String desc;
    /**
     * Kept apart from status, and both ints read 0 until set.
     */
    private int state;
    /**
     * A second int, set independently of state.
     */
    private int status;

    public BAFriendInvitation() {
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Used only by CREATOR to rebuild an instance through BAParcels.
     */
    protected BAFriendInvitation(Parcel in) {
        BAParcels.read(this, BAFriendInvitation.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // It must match the Parcel constructor, and both pass BAFriendInvitation.class.
        BAParcels.write(this, BAFriendInvitation.class, dest);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are flagged.
        return 0;
    }

    /**
     * The static CREATOR that Android looks up to unparcel BAFriendInvitation.
     */
    public static final Parcelable.Creator<BAFriendInvitation> CREATOR = new Parcelable.Creator<BAFriendInvitation>() {
        @Override
        public BAFriendInvitation createFromParcel(Parcel in) {
            return new BAFriendInvitation(in);
        }

        @Override
        public BAFriendInvitation[] newArray(int size) {
            return new BAFriendInvitation[size];
        }
    };
}
