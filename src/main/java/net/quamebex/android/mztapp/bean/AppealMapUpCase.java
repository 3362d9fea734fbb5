/*
 * Holds one dictionary-style record with id, name, value, sort number, creation time and type
 * code, plus a TYPES string, a ZCGJ string and a select flag. Each accessor only reads or writes
 * its field, with no checks.
 */
package net.quamebex.android.mztapp.bean;

public class AppealMapUpCase {

    private String DIC_ID;
    private String DIC_NAME;
    private String DIC_VALUE;
    /**
     * Primitive int, so an unset value reads as 0 rather than null.
     */
    private int DIC_SN;
    private String DIC_CREATETIME;
    private String DIC_DICTYPE_CODE;
    private String TYPES;

    /**
     * The one field outside the upper-case naming pattern. It starts false and changes only
     * through setSelect.
     */
    private boolean select;

    private String ZCGJ;

    public String getZCGJ() {
        return ZCGJ;
    }

    public void setZCGJ(String ZCGJ) {
        this.ZCGJ = ZCGJ;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getTYPES() {
        return TYPES;
    }

    public void setTYPES(String TYPES) {
        this.TYPES = TYPES;
    }

    public String getDIC_ID() {
        return DIC_ID;
    }

    public void setDIC_ID(String DIC_ID) {
        this.DIC_ID = DIC_ID;
    }

    public String getDIC_NAME() {
        return DIC_NAME;
    }

    public void setDIC_NAME(String DIC_NAME) {
        this.DIC_NAME = DIC_NAME;
    }

    public String getDIC_VALUE() {
        return DIC_VALUE;
    }

    public void setDIC_VALUE(String DIC_VALUE) {
        this.DIC_VALUE = DIC_VALUE;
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

    public String getDIC_DICTYPE_CODE() {
        return DIC_DICTYPE_CODE;
    }

    public void setDIC_DICTYPE_CODE(String DIC_DICTYPE_CODE) {
        this.DIC_DICTYPE_CODE = DIC_DICTYPE_CODE;
    }
}
