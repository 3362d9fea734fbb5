/*
 * Holds a group id and a shield type, parceled by BAParcels as one String followed by one int.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The shield (message blocking) setting of a group.
 */
public class BAShield implements Parcelable {

    private String groupID;
    /**
     * The class gives no meaning to the type values; callers interpret them.
     */
    private int type;

    public BAShield() {
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    protected BAShield(Parcel in) {
        // Reads groupID and then type, the same order writeToParcel uses.
        BAParcels.read(this, BAShield.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        BAParcels.write(this, BAShield.class, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a BAShield from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<BAShield> CREATOR = new Parcelable.Creator<BAShield>() {
        @Override
        public BAShield createFromParcel(Parcel in) {
            return new BAShield(in);
        }

        @Override
        public BAShield[] newArray(int size) {
            return new BAShield[size];
        }
    };
}
