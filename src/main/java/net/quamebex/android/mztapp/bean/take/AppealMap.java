/*
 * Holds a dictionary pair, a code and its display name, set through the two-argument constructor
 * or through the setters.
 */
package net.quamebex.android.mztapp.bean.take;
/**
 * A code and its display name, as shown in the pickers.
 */
public class AppealMap {
    private String dic_code;
    private String dic_name;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public AppealMap() {
    }

    public AppealMap(String dic_code, String dic_name) {
        this.dic_code = dic_code;
        this.dic_name = dic_name;
    }

    public String getDic_code() {
        return dic_code;
    }

    public void setDic_code(String dic_code) {
        this.dic_code = dic_code;
    }

    public String getDic_name() {
        return dic_name;
    }

    public void setDic_name(String dic_name) {
        this.dic_name = dic_name;
    }
}
