/*
 * Mutable set of display options for the full-screen file picker.
 * showSingleFileSelectDialogFullScreen reads the title, style code, save-button settings and
 * animation from it, and passes the whole object to the FileBrowserDialog constructor. Fields are
 * public and also exposed through getters and setters, so either route changes the same value.
 */
package com.mivabex.uiextensions.filebrowser;

import android.graphics.drawable.Drawable;

import com.mivabex.uiextensions.R;

public class MyStyle {

    public String title;
    public String saveBtnName;
    public boolean showSaveBtn;
    public boolean loadThumbnail;

    public Drawable divider;
    public int dividerHeight;


    /**
     * Allowed values for checkBoxShowPosition; the constructor picks check_box_show_right.
     */
    public static int check_box_show_left = 1;
    public static int check_box_show_right = 2;
    public Drawable checkBoxDrawable;//checkBox Drawable
    public int checkBoxShowPosition;

    /**
     * Window animation resource id. -1 means none, and FileBrowser applies the value only when it
     * is greater than zero.
     */
    public int enterExitStyleAnimation = -1;


    public int theme = R.style.rd_dialog_fullscreen_style;
    /**
     * Style code handed to FileBrowserDialog.setStyle; it stays 2 unless changed.
     */
    public int style = 2;
    public int pathViewBottomLineColor;
    public boolean showPathViewBottomLine;
    public boolean showTopBarSeparateLine;


    /**
     * Sets defaults: no thumbnails, check box on the right, path-view bottom line shown, top-bar
     * separator hidden and no animation. Fields not set here keep Java defaults, so title and
     * saveBtnName start null, showSaveBtn false, and dividerHeight and pathViewBottomLineColor
     * zero.
     */
    public MyStyle(){
        loadThumbnail = false;
        checkBoxShowPosition = check_box_show_right;
        showPathViewBottomLine = true;
        showTopBarSeparateLine = false;
        enterExitStyleAnimation = -1;
    }


    public void setCheckBoxShowPosition(int checkBoxShowPosition) {
        this.checkBoxShowPosition = checkBoxShowPosition;
    }

    public int getCheckBoxShowPosition() {
        return checkBoxShowPosition;
    }

    public boolean isShowTopBarSeparateLine() {
        return showTopBarSeparateLine;
    }

    public void setShowTopBarSeparateLine(boolean showTopBarSeparateLine) {
        this.showTopBarSeparateLine = showTopBarSeparateLine;
    }

    public void setDivider(Drawable drawable){
        divider = drawable;
    }

    public Drawable getDivider(){
        return divider;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public boolean isShowPathViewBottomLine() {
        return showPathViewBottomLine;
    }

    public void setShowPathViewBottomLine(boolean showPathViewBottomLine) {
        this.showPathViewBottomLine = showPathViewBottomLine;
    }

    public int getPathViewBottomLineColor() {
        return pathViewBottomLineColor;
    }

    public void setPathViewBottomLineColor(int pathViewBottomLineColor) {
        this.pathViewBottomLineColor = pathViewBottomLineColor;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Used as the full-screen picker title as it stands; a null value goes straight to setTitle.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * When false, FileBrowser adds no save button and never reads saveBtnName.
     */
    public boolean isShowSaveBtn() {
        return showSaveBtn;
    }

    public void setShowSaveBtn(boolean showSaveBtn) {
        this.showSaveBtn = showSaveBtn;
    }

    public String getSaveBtnName() {
        return saveBtnName;
    }

    public void setSaveBtnName(String saveBtnName) {
        this.saveBtnName = saveBtnName;
    }

    public boolean isLoadThumbnail() {
        return loadThumbnail;
    }

    public void setLoadThumbnail(boolean loadThumbnail) {
        this.loadThumbnail = loadThumbnail;
    }

    public Drawable getCheckBoxDrawable() {
        return checkBoxDrawable;
    }

    public void setCheckBoxDrawable(Drawable checkBoxDrawable) {
        this.checkBoxDrawable = checkBoxDrawable;
    }

    /**
     * Read by FileBrowser under this underscore name; any value of zero or below leaves the window
     * animations unchanged.
     */
    public int getEnter_exit_style_animation() {
        return enterExitStyleAnimation;
    }

    public void setEnter_exit_style_animation(int enter_exit_style_animation) {
        this.enterExitStyleAnimation = enter_exit_style_animation;
    }
}
