package net.melvono.base.bean.picker;

import java.util.List;

/**
 * One entry of the linkage picker's region data (filled from JSON): its name and its City entries.
 */
public class Province {
    private String text;
    private List<City> children;

    public String getText() {
        return text;
    }

    public List<City> getChildren() {
        return children;
    }
}
