/*
 * Passes pen-drawing callbacks to the owner. Changed areas are repainted in the owner's view
 * control, and each finished line triggers the owner's operation-status update.
 */
package app.annotation;

import android.graphics.Rect;

import com.mivabex.uiextensions.pen.DrawPenView;

/**
 * 笔迹绘制监听器，接收笔迹绘制过程中的矩形区域变化和笔迹添加事件，
 * 并转发至所属的 {@link AnnotMenu} 处理。
 */
public class PenDrawListener implements DrawPenView.i1llllllllllllliJllllllJ_2 {

    public final InkSignToolHandler owner;

    public PenDrawListener(InkSignToolHandler menu) {
        this.owner = menu;
    }

    @Override
    public void i1llllllllllllliJllllllJ(Rect rect) {
        // Null or empty rects are skipped, so nothing is invalidated for them.
        if (rect != null) {
            if (!rect.isEmpty()){
                InkSignToolHandler.getViewCtrl(owner).invalidate(rect);
            }
        }
    }

    @Override
    public void onLineAdded() {
        InkSignToolHandler.notifyOperationStatus(owner);
    }
}
