/*
 * Parcelable group record built on BAMemberItem, adding a description, a note, an owner, a type, a
 * member count and a call flag. It does not call a Parcel constructor of its parent. Instead it
 * passes BAMemberItem.class and then BAGroup.class to BAParcels, in the same order for writing and
 * for reading.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group (type 1) or a discussion (type 2).
 */
public class BAGroup extends BAMemberItem implements Parcelable {

    private String desc;
    private String note;
    private String ownerID;
    private int type;
    /**
     * One count field backs both getMemberCount and getUserCount.
     */
    private int userCount;
    /**
     * Its getter is spelled isIsCall, and it reads false until set.
     */
    private boolean isCall;

    public BAGroup() {
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** the number of members (as userCount) */
    public int getMemberCount() {
        return userCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public boolean isIsCall() {
        return isCall;
    }

    public void setIsCall(boolean isCall) {
        this.isCall = isCall;
    }

    protected BAGroup(Parcel in) {
        // The superclass fields come first, matching writeToParcel. The parent's no-arg
        // constructor runs implicitly before this.
        BAParcels.read(this, BAMemberItem.class, in);
        BAParcels.read(this, BAGroup.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same class order as the Parcel constructor: BAMemberItem first, then BAGroup.
        BAParcels.write(this, BAMemberItem.class, dest);
        BAParcels.write(this, BAGroup.class, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR that Android looks up to unparcel BAGroup.
     */
    public static final Parcelable.Creator<BAGroup> CREATOR = new Parcelable.Creator<BAGroup>() {
        @Override
        public BAGroup createFromParcel(Parcel in) {
            return new BAGroup(in);
        }

        @Override
        public BAGroup[] newArray(int size) {
            return new BAGroup[size];
        }
    };
}
