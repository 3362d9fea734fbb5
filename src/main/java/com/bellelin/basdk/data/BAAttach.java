/*
 * Parcelable record of an attachment or a body item, with a path, a size, two type ints and a
 * ';'-separated name. get splits that name into parts, and isFileExist checks the local path on
 * disk. Parceling goes through BAParcels in both directions with BAAttach.class.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attachment, or one item (text, mention, reply, location ...) of a message body.
 */
public class BAAttach implements Parcelable {

    private String id;
    private String msgID;
    private int msgType;
    private String name;
    private String path;
    /**
     * The size as a long, 0 until set.
     */
    private long size;
    private int status;
    /**
     * Kept apart from msgType, and both are 0 until set.
     */
    private int type;
    private String fsHost;
    /**
     * Extra data kept as one raw string, and this class never parses it.
     */
    private String extraData;

    public BAAttach() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFsHost() {
        return fsHost;
    }

    public void setFsHost(String fsHost) {
        this.fsHost = fsHost;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /** the i-th ';'-separated part of the name */
    public String get(int i) {
        // A null name yields "" for every index, not an exception.
        if (name == null) {
            return "";
        }
        // String.split drops trailing empty parts: "a;b;" gives [a, b]. So get(2) returns "", and
        // so does any index at or past the end, such as get(5) on "a;b;c". The index must not be
        // negative, or the array access throws.
        String[] parts = name.split(";");
        return i < parts.length ? parts[i] : "";
    }

    public boolean isFileExist() {
        // Returns false for a null path. Otherwise it asks the filesystem on each call, so the
        // answer can change between calls.
        return path != null && new java.io.File(path).exists();
    }

    /**
     * Used only by CREATOR to rebuild an instance through BAParcels.
     */
    protected BAAttach(Parcel in) {
        BAParcels.read(this, BAAttach.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // It must match the Parcel constructor, and both pass BAAttach.class.
        BAParcels.write(this, BAAttach.class, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR that Android looks up to unparcel BAAttach.
     */
    public static final Parcelable.Creator<BAAttach> CREATOR = new Parcelable.Creator<BAAttach>() {
        @Override
        public BAAttach createFromParcel(Parcel in) {
            return new BAAttach(in);
        }

        @Override
        public BAAttach[] newArray(int size) {
            return new BAAttach[size];
        }
    };
}
