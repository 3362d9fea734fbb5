/*
 * Holds a marker's look: icon drawable, z-index, x and y offsets, title, color and text size, all
 * changeable through setters. The no-argument constructor leaves color at 0 and every other field
 * at its default.
 */
package com.talvaro.o2dmap.map;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class MarkerStyle {
    private Drawable icon;
    private int zIndex;
    private float offsetX;
    private float offsetY;
    private String title;
    private int color;
    private float textSize;

    MarkerStyle() {
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a color name and throws
     * IllegalArgumentException for anything else.
     */
    public MarkerStyle(String colorStr) {
        color = Color.parseColor(colorStr);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getColor() {
        return color;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public String getTitle() {
        return title;
    }

    public int getZIndex() {
        return zIndex;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getOffsetX() {
        return offsetX;
    }
}
