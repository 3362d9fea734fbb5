package com.mivabex.uiextensions.fragment.bean;

/**
 * A tool of the review toolbar: its name and its icon.
 */
public class ReviewAnnotData {
    private final String name;
    private final int imgId;

    public ReviewAnnotData(String name, int imgId) {
        this.name = name;
        this.imgId = imgId;
    }

    public String getName() { return name; }
    public int getImgId() { return imgId; }
}
