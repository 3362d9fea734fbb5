package com.bellelin.imm.data;

import java.util.Comparator;

/**
 * An attachment of "my files": its name, kind, state and the message it came with.
 */
public class BAAttachMsgInfo {

    /** newest first */
    public static final Comparator<BAAttachMsgInfo> timeComparator = (a, b) -> Long.compare(b.time, a.time);

    private String id;
    private String name;
    private int type;
    private int status;
    private String path;
    private long size;
    private String fromName;
    /** date of the message in microseconds */
    private long time;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    /** @param millis true: milliseconds; false: the stored value (microseconds) */
    public long getTime(boolean millis) {
        return millis ? time / 1000 : time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
