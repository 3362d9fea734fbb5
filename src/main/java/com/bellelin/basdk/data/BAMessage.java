/*
 * Base bean for every kind of IM message: a flat set of String and int fields plus a long date,
 * with BANormalMsg, BAGroupMsg and BARevokeMsg adding their own fields on top. Parceling goes
 * through BAParcels one class level at a time. This class writes its own declared fields, and each
 * subclass writes its level after calling super, so the reading constructors must follow the same
 * base-then-subclass order.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message of the IM: the common part of one-to-one, group, friend-invitation and revoke messages.
 * Dates are kept in microseconds (server time), as the server sends them; getDate(true) gives milliseconds.
 */
public class BAMessage implements Parcelable {

    /**
     * Every field, including date declared further down, is an instance field of this level and so
     * is written and read by BAParcels; moving or adding one changes the Parcel layout.
     */
    private String id;
    private String fromID;
    private String fromName;
    private String receivers;
    private String recNames;
    private String subject;
    private String body;
    private String contentType;
    /**
     * type, flag, direction and status are raw ints; this class defines no values for them.
     */
    private int type;
    private int flag;
    private int direction;
    private int status;
    private String ssid;
    private String groupID;
    private int attachCount;
    /**
     * attachments is a String held alongside attachCount; the class does not check that the two
     * agree.
     */
    private String attachments;
    private String extData;
    private int isadmin;
    private String msgExtType;
    private String dataPath;

    public BAMessage() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromID() {
        return fromID;
    }

    public void setFromID(String fromID) {
        this.fromID = fromID;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getReceivers() {
        return receivers;
    }

    public void setReceivers(String receivers) {
        this.receivers = receivers;
    }

    public String getRecNames() {
        return recNames;
    }

    public void setRecNames(String recNames) {
        this.recNames = recNames;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public int getAttachCount() {
        return attachCount;
    }

    public void setAttachCount(int attachCount) {
        this.attachCount = attachCount;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public int getIsadmin() {
        return isadmin;
    }

    public void setIsadmin(int isadmin) {
        this.isadmin = isadmin;
    }

    public String getMsgExtType() {
        return msgExtType;
    }

    public void setMsgExtType(String msgExtType) {
        this.msgExtType = msgExtType;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    /** extension type of a message that is a group notice */
    public static final String MSG_EXT_TYPE_NOTICE = "1";

    /**
     * Microseconds of server time. setDate expects the same unit, because getDate(true) divides by
     * 1000.
     */
    private long date;

    /**
     * @param millis true: milliseconds; false: the stored value (microseconds)
     */
    public long getDate(boolean millis) {
        // Integer division drops the sub-millisecond part: 1,234,567 µs gives 1,234 ms.
        return millis ? date / 1000 : date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    protected BAMessage(Parcel in) {
        // Reads only this class's fields; a subclass constructor reads its own level right after
        // calling this one.
        BAParcels.read(this, BAMessage.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the BAMessage level. Subclasses override this method and append their fields
        // after this call, so the base fields come first in the Parcel.
        BAParcels.write(this, BAMessage.class, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BAMessage> CREATOR = new Parcelable.Creator<BAMessage>() {
        @Override
        public BAMessage createFromParcel(Parcel in) {
            // Builds a plain BAMessage, so each subclass supplies its own CREATOR; otherwise it
            // would be read back as the base type without its extra fields.
            return new BAMessage(in);
        }

        @Override
        public BAMessage[] newArray(int size) {
            return new BAMessage[size];
        }
    };
}
