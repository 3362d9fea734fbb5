/*
 * Top level of the region tree: a province's display text and value code, plus its list of City
 * children.
 */
package net.quamebex.android.mztapp.bean.mine;
import java.util.ArrayList;
import java.util.List;

/**
 * A province of the province/city/area tree (service N032) with its cities.
 */
public class Province {
    private String text;
    private String value;
    /**
     * Starts as an empty list, so getChildren is non-null unless setChildren is given null.
     */
    private List<City> children = new ArrayList<>();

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

    public List<City> getChildren() {
        return children;
    }

    public void setChildren(List<City> children) {
        this.children = children;
    }
}
