/*
 * Plain holder for one leaf of the region tree: the display text and its value code, with no
 * children.
 */
package net.quamebex.android.mztapp.bean.mine;
/**
 * A county of the province/city/area tree (service N032).
 */
public class Area {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
