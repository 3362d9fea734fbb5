/*
 * On every size change, moves the owner's confirm dialog to the on-screen rectangle of the
 * property bar's content view.
 */
package app.signature;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import app.core.view.annot.property.CircleItem;

/**
 * Keeps the property bar anchored to the toolbar whenever this item is laid out.
 */
public class ClipConfirmDialog extends CircleItem {

    public final InkMenuClickListener owner2;

    public ClipConfirmDialog(InkMenuClickListener sgDrawViewCallback, Context context) {
        super(context);
        this.owner2 = sgDrawViewCallback;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Rect rect = new Rect();
        // getGlobalVisibleRect fills the integer rect in window coordinates, and update receives a
        // float RectF copy of it.
        InkMenuClickListener.getPropertyBar(owner2).getContentView().getGlobalVisibleRect(rect);
        InkMenuClickListener.getConfirmDialog(owner2).update(new RectF(rect));
    }
}
