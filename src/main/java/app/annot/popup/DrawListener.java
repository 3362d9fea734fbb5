/*
 * Hands the canvas from each page draw callback to the object that
 * TextSelectModule.i1llllllllllllliJllllllJ returns for the stored module.
 */
package app.annot.popup;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.textselect.TextSelectModule;

/**
 * 监听对页码的绘制事件
 */
public class DrawListener implements OFDViewCtrl.IDrawEventListener {
    public final TextSelectModule module;

    public DrawListener(TextSelectModule module) {
        this.module = module;
    }

    @Override
    public void onDraw(int i, Canvas canvas) {
        // The page index i is not passed on, so the same call runs whichever page is being drawn.
        TextSelectModule.i1llllllllllllliJllllllJ(module).i1llllllllllllliJllllllJ(canvas);
    }
}
