package com.mivabex.uiextensions.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * Loads page thumbnails from their cache files into image views. The file of a page changes when
 * the page does, so nothing is cached on disk or in memory.
 */
public class GlideHelper {
    public void loadImage(String imagePath, ImageView imageView) {
        if (imagePath == null || imageView == null) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(new File(imagePath))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }
}
