/*
 * Mutable share message whose type and version go to Ar3dEventMessageBase through the constructor.
 * Setters fill the share content, which can be text (title, description, URL), file paths for an
 * image, logo or video, or an in-memory screenshot Bitmap, plus a share type and an identity.
 * Nothing is checked here, so each getter returns exactly what the matching setter stored, or null
 * or 0 if it was never set.
 */
package com.netease.insightar.entity.message;

import android.graphics.Bitmap;

public class Share3dEventMessage extends Ar3dEventMessageBase {
    private String identity;
    private String mDesc;
    private String mImagePath;
    private String mLogoBitmapPath;
    private Bitmap mScreenshot;
    /**
     * Written by setShareType and read back by getType; it is independent of the message type
     * passed to the constructor.
     */
    private int mShareType;
    private String mTitle;
    private String mUrl;
    private String mVideoPath;

    public Share3dEventMessage(int type, int version) {
        super(type, version);
    }

    public String getDesc() {
        return mDesc;
    }

    public String getIdentity() {
        return identity;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getLogoBitmapPath() {
        return mLogoBitmapPath;
    }

    public Bitmap getScreenshot() {
        return mScreenshot;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mShareType;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    public void setLogoBitmapPath(String mLogoBitmapPath) {
        this.mLogoBitmapPath = mLogoBitmapPath;
    }

    public void setScreenshot(Bitmap mScreenshot) {
        this.mScreenshot = mScreenshot;
    }

    public void setShareType(int mShareType) {
        this.mShareType = mShareType;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setVideoPath(String mVideoPath) {
        this.mVideoPath = mVideoPath;
    }
}
