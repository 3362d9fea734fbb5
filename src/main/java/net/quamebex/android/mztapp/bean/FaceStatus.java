/*
 * Carries one dictionary-style record with face-related description and status strings. Each
 * getter returns its field as stored, and each setter overwrites it without checks.
 */
package net.quamebex.android.mztapp.bean;

public class FaceStatus {

    private String DIC_ID;
    private int DIC_SN;
    private String DIC_CREATETIME;
    private String FACE_DES;
    private String DIC_NAME;
    private String DIC_DICTYPE_CODE;
    /**
     * Typed as Object, so the stored value comes back uncast. Callers must check its runtime type
     * before using it, and it is null until set.
     */
    private Object ATT_VALUE;
    private String DIC_VALUE;
    /**
     * Kept as a String, so comparisons must use the stored text, not a number.
     */
    private String FACE_STATUS;

    public String getDIC_ID() {
        return DIC_ID;
    }

    public void setDIC_ID(String DIC_ID) {
        this.DIC_ID = DIC_ID;
    }

    /**
     * DIC_SN is an int and reads 0 when never set, while the String fields read null.
     */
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

    public String getFACE_DES() {
        return FACE_DES;
    }

    public void setFACE_DES(String FACE_DES) {
        this.FACE_DES = FACE_DES;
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

    public Object getATT_VALUE() {
        return ATT_VALUE;
    }

    public void setATT_VALUE(Object ATT_VALUE) {
        this.ATT_VALUE = ATT_VALUE;
    }

    public String getDIC_VALUE() {
        return DIC_VALUE;
    }

    public void setDIC_VALUE(String DIC_VALUE) {
        this.DIC_VALUE = DIC_VALUE;
    }

    public String getFACE_STATUS() {
        return FACE_STATUS;
    }

    public void setFACE_STATUS(String FACE_STATUS) {
        this.FACE_STATUS = FACE_STATUS;
    }
}
