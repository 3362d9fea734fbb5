/*
 * Thin Glide wrappers that load a path or URL into an image view.
 */
package com.bellelin.imm.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

/**
 * Loads pictures of messages and of the photo viewer with Glide.
 */
public class ImageLoaderUtils {

    private ImageLoaderUtils() {
    }

    public static void loadMsgImage(Context context, ImageView view, String path) {
        Glide.with(context).load(path).into(view);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void loadMsgImage(Context context, ImageView view, String path, RequestListener listener) {
        // The listener is raw-typed, which the suppression covers; it is told whether loading
        // succeeded or failed.
        Glide.with(context).load(path).listener(listener).into(view);
    }

    public static void loadNormalImage(ImageView view, String path) {
        // Uses the view's own context, so the request follows the lifecycle of the screen that
        // context belongs to.
        Glide.with(view.getContext()).load(path).into(view);
    }
}
