/*
 * Image view that also holds an ArItem, so code that has only the view can read back the item
 * attached to it.
 */
package net.quamebex.ar.myView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import net.quamebex.ar.bean.ArItem;

public class ArItemImage extends AppCompatImageView {
    /**
     * Null until setArItem is called; the view itself never reads or draws it.
     */
    private ArItem arItem;

    public ArItemImage(Context context) {
        super(context);
    }

    public ArItemImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArItemImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ArItem getArItem() {
        return arItem;
    }

    public void setArItem(ArItem arItem) {
        this.arItem = arItem;
    }
}
