package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group (type 1) or a discussion (type 2).
 */
public class BAGroup implements Parcelable {

    private String id;
    private String name;
    private String desc;
    private String note;
    private String ownerID;
    private String pic;
    private String ssid;
    private int type;
    private int userCount;
    private int index;
    private boolean isCall;

    public BAGroup() {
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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isIsCall() {
        return isCall;
    }

    public void setIsCall(boolean isCall) {
        this.isCall = isCall;
    }

    protected BAGroup(Parcel in) {
        BAParcels.read(this, BAGroup.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        BAParcels.write(this, BAGroup.class, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
