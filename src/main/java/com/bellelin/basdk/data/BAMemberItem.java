/*
 * Shared base for member-list entries, and not Parcelable. Its protected fields let subclasses
 * fill the ID, name, index, ssid and picture directly, and the getters and setters expose them to
 * list code.
 */
package com.bellelin.basdk.data;

/**
 * An item of a member list (user, department, group ...): the fields that every list shows.
 */
public class BAMemberItem {

    /**
     * Named ID in upper case; getID and setID read and write it.
     */
    protected String ID;
    protected String name;
    protected int index;
    protected String ssid;
    protected String pic;

    public BAMemberItem() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
