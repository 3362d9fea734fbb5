/*
 * Parcelable record of a friend grouping with an ID and a name. Its parceling goes through
 * BAParcels with BAFriendGrouping.class in both directions.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A grouping of friends.
 */
public class BAFriendGrouping implements Parcelable {

    private String id;
    private String name;

    public BAFriendGrouping() {
    }

    /**
     * Spelled getID and setID with a capital ID, while the field is named id.
     */
    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Used only by CREATOR to rebuild an instance through BAParcels.
     */
    protected BAFriendGrouping(Parcel in) {
        BAParcels.read(this, BAFriendGrouping.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // It must match the Parcel constructor, and both pass BAFriendGrouping.class.
        BAParcels.write(this, BAFriendGrouping.class, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR that Android looks up to unparcel BAFriendGrouping.
     */
    public static final Parcelable.Creator<BAFriendGrouping> CREATOR = new Parcelable.Creator<BAFriendGrouping>() {
        @Override
        public BAFriendGrouping createFromParcel(Parcel in) {
            return new BAFriendGrouping(in);
        }

        @Override
        public BAFriendGrouping[] newArray(int size) {
            return new BAFriendGrouping[size];
        }
    };
}
