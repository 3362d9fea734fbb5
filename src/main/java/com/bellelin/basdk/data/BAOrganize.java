/*
 * Holds one node of a tree of departments, linked upward through parentID. It crosses component
 * boundaries as a Parcelable that BAParcels builds from its five declared fields.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A department of the organisation tree.
 */
public class BAOrganize implements Parcelable {

    /**
     * Lower-case id, exposed as getID and setID.
     */
    private String id;
    private String name;
    /**
     * Holds the parent node's id; this class does not check that the parent exists.
     */
    private String parentID;
    private int index;
    private String ssid;

    public BAOrganize() {
    }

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

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    protected BAOrganize(Parcel in) {
        // Reads id, name, parentID, index and ssid with typed String and int calls, in the same
        // field sequence writeToParcel uses.
        BAParcels.read(this, BAOrganize.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        BAParcels.write(this, BAOrganize.class, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BAOrganize> CREATOR = new Parcelable.Creator<BAOrganize>() {
        @Override
        public BAOrganize createFromParcel(Parcel in) {
            return new BAOrganize(in);
        }

        @Override
        public BAOrganize[] newArray(int size) {
            return new BAOrganize[size];
        }
    };
}
