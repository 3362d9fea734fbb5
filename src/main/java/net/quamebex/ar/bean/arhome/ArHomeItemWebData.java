/*
 * Holds one property record parsed from an element's ATTACH_JSON. ArHomeData.analysisDatas reads
 * PROP_KEY to pick the target field and copies PROP_VALUE into it, and it does not read PROP_NAME
 * or TR_ID.
 */
package net.quamebex.ar.bean.arhome;

public class ArHomeItemWebData {
    private String PROP_NAME;
    /**
     * A null key causes the parser to skip the record.
     */
    private String PROP_KEY;
    private String PROP_VALUE;
    private String TR_ID;

    public String getPROP_NAME() {
        return PROP_NAME;
    }

    public void setPROP_NAME(String PROP_NAME) {
        this.PROP_NAME = PROP_NAME;
    }

    public String getPROP_KEY() {
        return PROP_KEY;
    }

    public void setPROP_KEY(String PROP_KEY) {
        this.PROP_KEY = PROP_KEY;
    }

    public String getPROP_VALUE() {
        return PROP_VALUE;
    }

    public void setPROP_VALUE(String PROP_VALUE) {
        this.PROP_VALUE = PROP_VALUE;
    }

    public String getTR_ID() {
        return TR_ID;
    }

    public void setTR_ID(String TR_ID) {
        this.TR_ID = TR_ID;
    }
}
