/*
 * Gathers everything a login call needs; the values are set piece by piece through setters and
 * checked with isIllegal before use. It travels between components as a Parcelable whose layout
 * BAParcels produces from the declared fields, so adding, removing or reordering a field changes
 * the Parcel format on both the writing and the reading side.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The parameters of a login: server, account, password and the client's description.
 */
public class BALoginParams implements Parcelable {

    private String domainName;
    private String serverIP;
    private int serverPort;
    private String account;
    private String password;
    private int passwordType;
    private int platform;
    private int updatePlatform;
    private int loginFlag;
    private String SMSCode;
    private int SMSCodeType;
    private String iPushID;
    private String clientVer;
    private String deviceID;
    private int opType;
    private String opData;

    public BALoginParams() {
    }

    /**
     * @return true when the parameters can be used for a login (server, port and account given)
     */
    public boolean isIllegal() {
        // All three conditions must hold: a non-empty serverIP and account with port 0 give false,
        // because the port is not positive. TextUtils.isEmpty treats both null and "" as empty.
        return !TextUtils.isEmpty(serverIP) && serverPort > 0 && !TextUtils.isEmpty(account);
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public int getPasswordType() {
        return passwordType;
    }

    /**
     * The password and its type are stored together, so a password is never set without its type.
     */
    public void setPassword(String password, int passwordType) {
        this.password = password;
        this.passwordType = passwordType;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getUpdatePlatform() {
        return updatePlatform;
    }

    public void setUpdatePlatform(int updatePlatform) {
        this.updatePlatform = updatePlatform;
    }

    public int getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(int loginFlag) {
        this.loginFlag = loginFlag;
    }

    public String getSMSCode() {
        return SMSCode;
    }

    /**
     * Stores the code and its type together; the type reaches the receiver inside the Parcel along
     * with the other fields.
     */
    public void setSMSCode(String SMSCode, int type) {
        this.SMSCode = SMSCode;
        this.SMSCodeType = type;
    }

    public String getiPushID() {
        return iPushID;
    }

    public void setiPushID(String iPushID) {
        this.iPushID = iPushID;
    }

    public String getClientVer() {
        return clientVer;
    }

    public void setClientVer(String clientVer) {
        this.clientVer = clientVer;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public String getOpData() {
        return opData;
    }

    public void setOpData(String opData) {
        this.opData = opData;
    }

    protected BALoginParams(Parcel in) {
        // Reads every instance field of this class in the sequence writeToParcel produced them.
        // All are String or int, so each uses the matching typed Parcel call.
        BAParcels.read(this, BALoginParams.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all sixteen instance fields through BAParcels; the password and the SMS code
        // travel in the Parcel along with the rest.
        BAParcels.write(this, BALoginParams.class, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BALoginParams> CREATOR = new Creator<BALoginParams>() {
        @Override
        public BALoginParams createFromParcel(Parcel in) {
            return new BALoginParams(in);
        }

        @Override
        public BALoginParams[] newArray(int size) {
            return new BALoginParams[size];
        }
    };
}
