/*
 * Plain holder for one dictionary entry with five string fields and an int sequence number, read
 * and written only through getters and setters. Unlike the Parcelable beans beside it, it has no
 * Parcel support.
 */
package net.quamebex.android.mztapp.bean.mine;

public class Nationality {
    private String DIC_ID;
    /**
     * Defaults to 0 when unset, while the string fields default to null.
     */
    private int DIC_SN;
    private String DIC_CREATETIME;
    private String DIC_NAME;
    private String DIC_DICTYPE_CODE;
    private String DIC_VALUE;

    public String getDIC_ID() {
        return DIC_ID;
    }

    public void setDIC_ID(String DIC_ID) {
        this.DIC_ID = DIC_ID;
    }

    public int getDIC_SN() {
        return DIC_SN;
    }

    public void setDIC_SN(int DIC_SN) {
        this.DIC_SN = DIC_SN;
    }

    public String getDIC_CREATETIME() {
        return DIC_CREATETIME;
    }

    public void setDIC_CREATETIME(String DIC_CREATETIME) {
        this.DIC_CREATETIME = DIC_CREATETIME;
    }

    public String getDIC_NAME() {
        return DIC_NAME;
    }

    public void setDIC_NAME(String DIC_NAME) {
        this.DIC_NAME = DIC_NAME;
    }

    public String getDIC_DICTYPE_CODE() {
        return DIC_DICTYPE_CODE;
    }

    public void setDIC_DICTYPE_CODE(String DIC_DICTYPE_CODE) {
        this.DIC_DICTYPE_CODE = DIC_DICTYPE_CODE;
    }

    public String getDIC_VALUE() {
        return DIC_VALUE;
    }

    public void setDIC_VALUE(String DIC_VALUE) {
        this.DIC_VALUE = DIC_VALUE;
    }
}
