/*
 * Holds one top-level theme: display text, a value, a select flag and the ThemeSecond entries
 * nested under it, all read and written through plain accessors with no checks.
 */
package net.quamebex.glznqzd.bean.service;

import java.util.ArrayList;
import java.util.List;

public class ThemeFirst {

    /**
     * 子项
     */
    private List<ThemeSecond> children = new ArrayList<>();

    private String text;// 名称
    private String value;

    private boolean select;

    /**
     * The list starts as an empty ArrayList, so this returns non-null unless setChildren(null) was
     * called; it hands back the live list, so adding to it changes this theme directly.
     */
    public List<ThemeSecond> getChildren() {
        return children;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Replaces the whole list reference; the old list is dropped, and later edits to the passed
     * list show through getChildren.
     */
    public void setChildren(List<ThemeSecond> children) {
        this.children = children;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
