/*
 * Middle level of the region tree: a city's display text and value code, plus its list of Area
 * children.
 */
package net.quamebex.android.mztapp.bean.mine;
import java.util.ArrayList;
import java.util.List;

/**
 * A city of the province/city/area tree (service N032) with its areas.
 */
public class City {
    private String text;
    private String value;
    /**
     * Starts as an empty list, so getChildren is non-null unless setChildren is given null.
     */
    private List<Area> children = new ArrayList<>();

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

    public List<Area> getChildren() {
        return children;
    }

    public void setChildren(List<Area> children) {
        this.children = children;
    }
}
