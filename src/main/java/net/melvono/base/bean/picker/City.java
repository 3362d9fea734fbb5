package net.melvono.base.bean.picker;

import java.util.List;

/**
 * One entry of the linkage picker's region data (filled from JSON): its name and its Area entries.
 */
public class City {
    private String text;
    private List<Area> children;

    public String getText() {
        return text;
    }

    public List<Area> getChildren() {
        return children;
    }
}
