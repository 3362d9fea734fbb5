/*
 * Mutable screenshot message: the constructor passes the message type and version to
 * Ar3dEventMessageBase, and setters fill an identity string, the image as a Bitmap or a file path,
 * and a separate int type.
 */
package com.netease.insightar.entity.message;

import android.graphics.Bitmap;

/**
 * Api接口消息 Screenshot
 */
public class Screenshot3dEventMessage extends Ar3dEventMessageBase {
    private String identity;
    private Bitmap image;
    private String imagePath;
    /**
     * Separate from the type given to the constructor; getType returns this field, which stays 0
     * until setType is called.
     */
    private int type;

    public Screenshot3dEventMessage(int type, int version) {
        super(type, version);
    }

    public String getIdentity() {
        return identity;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getType() {
        return type;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setType(int type) {
        this.type = type;
    }
}
