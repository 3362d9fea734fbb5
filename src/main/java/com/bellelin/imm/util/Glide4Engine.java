/*
 * Adapts Glide to the picture picker's image-loading interface.
 */
package com.bellelin.imm.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Draws the picker's pictures with Glide.
 */
public class Glide4Engine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri) {
        // Decoded as a bitmap, so GIF thumbnails stay still, and cropped to a resize-by-resize
        // square.
        Glide.with(context).asBitmap().load(uri).override(resize, resize).centerCrop().into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Loaded without asBitmap, so GIFs animate in the preview.
        Glide.with(context).load(uri).override(resizeX, resizeY).into(imageView);
    }
}
