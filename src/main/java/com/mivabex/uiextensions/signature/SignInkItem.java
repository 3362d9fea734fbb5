package com.mivabex.uiextensions.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * One saved ink signature: its key, the ink as drawn (path data, picture and the rectangle holding
 * the ink), its colour, line width and text, and whether it is the chosen one in a list.
 */
public class SignInkItem {
    public String key;
    public String path;
    public Bitmap bitmap;
    public Rect rect;
    public int color;
    public float lineWidth;
    public String text;
    public boolean selected;
}
