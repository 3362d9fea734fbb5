/*
 * Plain holder of a web page's title bar request; each menu is a list of BAAppItemData, one per
 * menu item.
 */
package com.bellelin.imm.data;

import java.util.List;

/**
 * The title bar a web page asks for (JS setNavigationBar): title, hidden, left and right menus.
 */
public class BAAppData {
    private String title;
    /**
     * False unless set.
     */
    private boolean hidden;
    /**
     * Both menus are null until set, which is distinct from an empty list.
     */
    private List<BAAppItemData> leftMenu;
    private List<BAAppItemData> rightMenu;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public List<BAAppItemData> getLeftMenu() {
        return leftMenu;
    }

    public void setLeftMenu(List<BAAppItemData> leftMenu) {
        this.leftMenu = leftMenu;
    }

    public List<BAAppItemData> getRightMenu() {
        return rightMenu;
    }

    public void setRightMenu(List<BAAppItemData> rightMenu) {
        this.rightMenu = rightMenu;
    }
}
