/*
 * Receives the view control's top-layer draw callback and passes its canvas to the object that
 * TextSelectModule.i1llllllllllllliJllllllJ returns for the stored module.
 */
package app.annot.popup;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.textselect.TextSelectModule;

public class DrawTopListener implements OFDViewCtrl.DrawTopEventListener {

    /**
     * The module is set once in the constructor, and its accessor result receives every canvas.
     */
    public final TextSelectModule module;

    public DrawTopListener(TextSelectModule module) {
        this.module = module;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 交由文本选择模块绘制
        TextSelectModule.i1llllllllllllliJllllllJ(module).i1illllll1Jlllllllll1lllllll(canvas);
    }
}
