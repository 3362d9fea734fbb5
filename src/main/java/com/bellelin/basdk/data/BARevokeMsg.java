/*
 * Carries a revoke notice as a BAMessage with extra fields: the revoked message, who revoked it,
 * its sender and send date, a burn flag and a group id. It parcels in two levels, the BAMessage
 * fields first and then these seven.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The notice that a message was revoked.
 */
public class BARevokeMsg extends BAMessage {

    private String msgId;
    private String revokeUserId;
    private String senderID;
    /**
     * A String here, unlike BAMessage's long date, so no unit conversion is applied.
     */
    private String sendDate;
    /**
     * BAParcels writes it as the int 1 or 0 and reads any nonzero value back as true.
     */
    private boolean burn;
    private String fGuid;
    /**
     * A separate field from the inherited groupID; the two are not kept in sync.
     */
    private String groupId;

    public BARevokeMsg() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getRevokeUserId() {
        return revokeUserId;
    }

    public void setRevokeUserId(String revokeUserId) {
        this.revokeUserId = revokeUserId;
    }

    public String getSenderID() {
        return senderID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public boolean isBurn() {
        return burn;
    }

    public void setBurn(boolean burn) {
        this.burn = burn;
    }

    public String getfGuid() {
        return fGuid;
    }

    public void setfGuid(String fGuid) {
        this.fGuid = fGuid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    protected BARevokeMsg(Parcel in) {
        super(in);
        // Reads this level after super(in) has consumed the base fields, matching the order in
        // writeToParcel.
        BAParcels.read(this, BARevokeMsg.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        BAParcels.write(this, BARevokeMsg.class, dest);
    }

    public static final Parcelable.Creator<BARevokeMsg> CREATOR = new Parcelable.Creator<BARevokeMsg>() {
        @Override
        public BARevokeMsg createFromParcel(Parcel in) {
            return new BARevokeMsg(in);
        }

        @Override
        public BARevokeMsg[] newArray(int size) {
            return new BARevokeMsg[size];
        }
    };
}
