/*
 * Holds four style values as a plain mutable bean with no validation: a main color and corner
 * radius, plus a list of button colors and a separate button corner radius.
 */
package com.netease.insightar.entity;

import java.util.List;

public class SettingStyle {
    private String mainColor;
    private int cornerRadius;
    /**
     * Kept as given, so the getter returns the same list object the setter received, and later
     * changes to that list show through.
     */
    private List<String> buttonColor;
    private int buttonCornerRadius;

    public List<String> getButtonColor() {
        return buttonColor;
    }

    public int getButtonCornerRadius() {
        return buttonCornerRadius;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public String getMainColor() {
        return mainColor;
    }

    public void setButtonColor(List<String> buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setButtonCornerRadius(int buttonCornerRadius) {
        this.buttonCornerRadius = buttonCornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }
}
