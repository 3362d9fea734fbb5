/*
 * Parcelable record of a favourite entry: its ID, content and type, when it was made, who sent it
 * and where it came from. Reading and writing both delegate to BAParcels with BACollect.class, so
 * the Parcel constructor and writeToParcel must stay in step. All fields are strings and stay null
 * until set.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message kept in the favourites.
 */
public class BACollect implements Parcelable {

    private String id;
    private String content;
    private String contentType;
    /**
     * Held as a String rather than a long timestamp, and this class never parses it.
     */
    private String createDate;
    private String sendID;
    private String sendName;
    /**
     * Free text with no fixed values checked here.
     */
    private String source;

    public BACollect() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getSendID() {
        return sendID;
    }

    public void setSendID(String sendID) {
        this.sendID = sendID;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Used only by CREATOR to rebuild an instance through BAParcels.
     */
    protected BACollect(Parcel in) {
        BAParcels.read(this, BACollect.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // It must match the Parcel constructor, and both pass BACollect.class.
        BAParcels.write(this, BACollect.class, dest);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are flagged.
        return 0;
    }

    /**
     * The static CREATOR that Android looks up to unparcel BACollect.
     */
    public static final Parcelable.Creator<BACollect> CREATOR = new Parcelable.Creator<BACollect>() {
        @Override
        public BACollect createFromParcel(Parcel in) {
            return new BACollect(in);
        }

        @Override
        public BACollect[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new BACollect[size];
        }
    };
}
