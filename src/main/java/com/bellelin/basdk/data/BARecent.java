/*
 * Holds one row of the recent-conversation list: the conversation's id, name and type, its last
 * date, a pin date and its draft state. It is parceled by BAParcels, which walks its eight
 * declared instance fields; each is a String, int or long.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One conversation in the recent list. Types: 1 person, 2 group, 3 discussion, 4 app notice, 5 mass message, 6 meeting, 7 my PC, 8 live meeting, 9 friend invitation, 10 official account.
 */
public class BARecent implements Parcelable {

    private String id;
    private String name;
    /**
     * The type codes are listed in the class comment; the setter accepts any int.
     */
    private int type;
    private long date;
    private long topDate;
    /**
     * The draft text and its edit time are stored independently of hasDraft; the setters do not
     * keep them in step.
     */
    private String draftContent;
    private long draftEditDate;
    /**
     * An int flag rather than a boolean, so BAParcels writes it with writeInt like any other int.
     */
    private int hasDraft;

    public BARecent() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getTopDate() {
        return topDate;
    }

    public void setTopDate(long topDate) {
        this.topDate = topDate;
    }

    public String getDraftContent() {
        return draftContent;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

    public long getDraftEditDate() {
        return draftEditDate;
    }

    public void setDraftEditDate(long draftEditDate) {
        this.draftEditDate = draftEditDate;
    }

    public int getHasDraft() {
        return hasDraft;
    }

    public void setHasDraft(int hasDraft) {
        this.hasDraft = hasDraft;
    }

    protected BARecent(Parcel in) {
        // Reads the fields back in the order writeToParcel wrote them, with a String, long or int
        // call chosen for each field's type.
        BAParcels.read(this, BARecent.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        BAParcels.write(this, BARecent.class, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BARecent> CREATOR = new Parcelable.Creator<BARecent>() {
        @Override
        public BARecent createFromParcel(Parcel in) {
            return new BARecent(in);
        }

        @Override
        public BARecent[] newArray(int size) {
            return new BARecent[size];
        }
    };
}
