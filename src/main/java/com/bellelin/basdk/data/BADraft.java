/*
 * Parcelable record of a conversation draft: an ID, the draft text and the time of its last edit.
 * Both the Parcel constructor and writeToParcel go through BAParcels with BADraft.class, so the
 * two stay matched.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The unsent text of a conversation.
 */
public class BADraft implements Parcelable {

    private String id;
    private String draftContent;
    /**
     * A long that is 0 until set.
     */
    private long draftEditDate;

    public BADraft() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * Used only by CREATOR to rebuild an instance through BAParcels.
     */
    protected BADraft(Parcel in) {
        BAParcels.read(this, BADraft.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // It must match the Parcel constructor, and both pass BADraft.class.
        BAParcels.write(this, BADraft.class, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR that Android looks up to unparcel BADraft.
     */
    public static final Parcelable.Creator<BADraft> CREATOR = new Parcelable.Creator<BADraft>() {
        @Override
        public BADraft createFromParcel(Parcel in) {
            return new BADraft(in);
        }

        @Override
        public BADraft[] newArray(int size) {
            return new BADraft[size];
        }
    };
}
