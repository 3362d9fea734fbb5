/*
 * Holds one security question as a dictionary name and value, plus a selection flag. Because it is
 * Serializable, it can travel inside an Intent.
 */
package net.quamebex.android.mztapp.bean;
import java.io.Serializable;

/**
 * A security question of the PASSQUES dictionary; passed between screens as extra "info".
 */
public class SecretQuestion implements Serializable {
    private String DIC_NAME;
    private String DIC_VALUE;
    /**
     * Starts false and changes only through setSelect.
     */
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
