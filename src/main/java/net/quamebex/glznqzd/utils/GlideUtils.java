package net.quamebex.glznqzd.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import net.quamebex.glznqzd.bean.aEnum.Direction;

/**
 * Image loading of the sub-app through Glide: network addresses and resources into ImageViews,
 * and resources as a TextView's compound drawable (the tab bar).
 */
public class GlideUtils {

    private static boolean usable(Context context) {
        return context != null;
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (!usable(context) || imageView == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        if (!usable(context) || imageView == null) {
            return;
        }
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * Loads the URL filling the view's whole box (the middle service tiles).
     */
    public static void loadImageFitXY(Context context, String url, ImageView imageView) {
        if (!usable(context) || imageView == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Sets the resource as the drawable on the given side of the text and the text colour; bold
     * makes the text bold.
     */
    public static void loadImage(Context context, int resId, TextView textView, Direction direction, int textColor, boolean bold) {
        if (!usable(context) || textView == null) {
            return;
        }
        textView.setTextColor(textColor);
        textView.getPaint().setFakeBoldText(bold);
        Glide.with(context).load(resId).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                Drawable left = direction == Direction.LEFT ? resource : null;
                Drawable top = direction == Direction.TOP ? resource : null;
                Drawable right = direction == Direction.RIGHT ? resource : null;
                Drawable bottom = direction == Direction.BOTTOM ? resource : null;
                textView.setCompoundDrawables(left, top, right, bottom);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void clear(Context context, ImageView imageView) {
        if (!usable(context) || imageView == null) {
            return;
        }
        Glide.with(context).clear(imageView);
    }
}
