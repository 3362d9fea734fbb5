/*
 * BAMessage subtype that adds the invitation's IDs, the user's ID and name, and a reply state.
 * Parceling is layered: the BAMessage part goes first through super, then this class's own fields
 * go through BAParcels with BAFriendMsg.class. Its own CREATOR makes unparcelling produce a
 * BAFriendMsg rather than the parent type.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend invitation and its answer.
 */
public class BAFriendMsg extends BAMessage {

    /**
     * Kept apart from groupId and invitedGroupId, which are their own fields.
     */
    private String gid;
    private String invitedGroupId;
    private String userId;
    private String userName;
    /**
     * An int that reads 0 until set.
     */
    private int replyState;
    private String groupId;

    public BAFriendMsg() {
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getInvitedGroupId() {
        return invitedGroupId;
    }

    public void setInvitedGroupId(String invitedGroupId) {
        this.invitedGroupId = invitedGroupId;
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

    public int getReplyState() {
        return replyState;
    }

    public void setReplyState(int replyState) {
        this.replyState = replyState;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    protected BAFriendMsg(Parcel in) {
        // The parent's fields must be read first because writeToParcel writes them first. Changing
        // either order would misalign the parcel.
        super(in);
        BAParcels.read(this, BAFriendMsg.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the BAMessage part before this class's fields, matching the read order in the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
        BAParcels.write(this, BAFriendMsg.class, dest);
    }

    /**
     * Hides BAMessage's CREATOR, so Android rebuilds BAFriendMsg with its extra fields.
     */
    public static final Parcelable.Creator<BAFriendMsg> CREATOR = new Parcelable.Creator<BAFriendMsg>() {
        @Override
        public BAFriendMsg createFromParcel(Parcel in) {
            return new BAFriendMsg(in);
        }

        @Override
        public BAFriendMsg[] newArray(int size) {
            return new BAFriendMsg[size];
        }
    };
}
