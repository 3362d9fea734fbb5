package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Stand-in for the Matisse picture picker library (com.zhihu.matisse, not on Maven Central):
 * how the picker draws a picture.
 */
public interface ImageEngine {

    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
