/*
 * Plain holder for one title bar menu item, kept in the left or right menu list of BAAppData.
 */
package com.bellelin.imm.data;

import java.util.List;

/**
 * One menu item of a web page's title bar: name, icon, data, and the JS callback with its data.
 */
public class BAAppItemData {
    private String name;
    private String icon;
    private String data;
    /**
     * callback and callbackdata are stored as given; nothing here runs the callback or checks its
     * name.
     */
    private String callback;
    /**
     * Null until set.
     */
    private List<String> callbackdata;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public List<String> getCallbackdata() {
        return callbackdata;
    }

    public void setCallbackdata(List<String> callbackdata) {
        this.callbackdata = callbackdata;
    }
}
