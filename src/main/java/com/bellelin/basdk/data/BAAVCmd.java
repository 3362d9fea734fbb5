/*
 * Parcelable carrier for one audio/video command with its sender, receiver and result fields. Both
 * the Parcel constructor and writeToParcel pass this class to BAParcels, so those two calls must
 * stay matched for a round trip to rebuild the same fields. Unset strings are null and the numeric
 * fields are 0.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio/video call or meeting command.
 */
public class BAAVCmd implements Parcelable {

    private String guid;
    private String cmdName;
    private String body;
    private String contentType;
    /**
     * A long, 0 until set.
     */
    private long date;
    private String extData;
    /**
     * The platform as an int, 0 until set.
     */
    private int platForm;
    private String reason;
    private String receiverID;
    private String receiverSSID;
    private String sendID;
    private String sendName;
    private String sendSSID;
    private int status;
    private String subject;
    /**
     * The result code, 0 until set. Its accessors are spelled getnReturn and setnReturn.
     */
    private int nReturn;

    /**
     * A no-arg constructor so that an instance can be built and filled through setters.
     */
    public BAAVCmd() {
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCmdName() {
        return cmdName;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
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

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public int getPlatForm() {
        return platForm;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReceiverID() {
        return receiverID;
    }

    public void setReceiverID(String receiverID) {
        this.receiverID = receiverID;
    }

    public String getReceiverSSID() {
        return receiverSSID;
    }

    public void setReceiverSSID(String receiverSSID) {
        this.receiverSSID = receiverSSID;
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

    public String getSendSSID() {
        return sendSSID;
    }

    public void setSendSSID(String sendSSID) {
        this.sendSSID = sendSSID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getnReturn() {
        return nReturn;
    }

    public void setnReturn(int nReturn) {
        this.nReturn = nReturn;
    }

    /**
     * Called only from CREATOR; it fills the fields from the parcel through BAParcels.
     */
    protected BAAVCmd(Parcel in) {
        BAParcels.read(this, BAAVCmd.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // It must write in the same layout that the Parcel constructor reads, which is why both
        // name BAAVCmd.class.
        BAParcels.write(this, BAAVCmd.class, dest);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR field to rebuild instances
     * from a Parcel.
     */
    public static final Parcelable.Creator<BAAVCmd> CREATOR = new Parcelable.Creator<BAAVCmd>() {
        @Override
        public BAAVCmd createFromParcel(Parcel in) {
            return new BAAVCmd(in);
        }

        @Override
        public BAAVCmd[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new BAAVCmd[size];
        }
    };
}
