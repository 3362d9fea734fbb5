package com.mivabex.uiextensions.fragment.bean;

/**
 * A tool of the review toolbar: its name and its icon.
 */
public class ReviewAnnotData {
    private final int name;
    private final int imgId;

    public ReviewAnnotData(int name, int imgId) {
        this.name = name;
        this.imgId = imgId;
    }

    public int getName() { return name; }
    public int getImgId() { return imgId; }
}
