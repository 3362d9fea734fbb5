/*
 * Holds the map's display settings: an integer mode plus five boolean switches for icon,
 * expansion, title, route and floor label, each read and written through a plain getter and
 * setter. All switches start true except expanded, and mode starts at 0, which equals MODE_NORMAL.
 */
package com.talvaro.o2dmap.map;

/**
 * @Description: 外部控制地图显示flag
 */
public class MapDisplayFlags {
    /**
     * The mode values are plain ints, and setMode does not check that a value is one of these four
     * constants.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_NAVIGATION = 1;
    public static final int MODE_PREVIEW = 2;
    public static final int MODE_SEARCH = 3;

    private int mode;
    private boolean showIcon = true;
    private boolean expanded = false;
    private boolean showTitle = true;
    private boolean showRoute = true;
    private boolean showFloorLabel = true;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowRoute(boolean showRoute) {
        this.showRoute = showRoute;
    }

    public boolean isShowRoute() {
        return showRoute;
    }

    public void setShowFloorLabel(boolean showFloorLabel) {
        this.showFloorLabel = showFloorLabel;
    }

    public boolean isShowFloorLabel() {
        return showFloorLabel;
    }
}
