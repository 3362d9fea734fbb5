/*
 * Loads an image into an ImageView with Glide, treating the string as a local file path when a
 * file exists there and passing it to Glide unchanged otherwise. The public methods use DEFAULT_BG
 * as both placeholder and fallback. The fit variant scales the whole image to fit inside the view,
 * and the crop variant fills the view and crops what overflows.
 */
package net.melvono.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import net.melvono.base.R;

/**
 * 图片加载
 */

public class ImageLoad {
    // 默认背景
    private static final int DEFAULT_BG = R.mipmap.empty;


    /**
     * 默认填充方式装载
     */
    public static void loadDefaultFit(Context context, String url, ImageView imageView) {
        loadDefaultFit(context, url, imageView, DEFAULT_BG, DEFAULT_BG);
    }

    /**
     * 装载图片
     * 适应效果
     */
    private static void loadDefaultFit(Context context, String url, ImageView imageView, int placeHolderResourceId, int fallbackResourceId) {
        // The placeholder shows while loading and the fallback when url is null;
        // DiskCacheStrategy.ALL keeps both the source and the transformed image in the disk cache.
        if (disCodePath(url)) {
            Glide.with(context).load(new File(url)).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeHolderResourceId).fallback(fallbackResourceId).into(imageView);
        } else {
            Glide.with(context).load(url).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeHolderResourceId).fallback(fallbackResourceId).into(imageView);
        }
    }


    /**
     * 默认填充方式装载
     */
    public static void loadDefaultCrop(Context context, String url, ImageView imageView) {
        loadDefaultCrop(context, url, imageView, DEFAULT_BG, DEFAULT_BG);
    }


    /**
     * 装载图片
     * 填满效果
     */
    private static void loadDefaultCrop(Context context, String url, ImageView imageView, int placeHolderResourceId, int fallbackResourceId) {
        if (disCodePath(url)) {
            Glide.with(context).load(new File(url)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeHolderResourceId).fallback(fallbackResourceId).into(imageView);

        } else {
            Glide.with(context).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeHolderResourceId).fallback(fallbackResourceId).into(imageView);

        }
    }

    /**
     * A null or empty string, or one naming no existing file, returns false, so the string goes to
     * Glide as a URL unchanged.
     */
    private static boolean disCodePath(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        File file = new File(uri);
        return file.exists();
    }
}
