package net.melvono.base.bean.picker;

/**
 * One entry of the linkage picker's region data (filled from JSON).
 */
public class Area {
    private String text;

    public String getText() {
        return text;
    }
}
