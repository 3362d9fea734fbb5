package net.quamebex.image.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    public static void glide(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
