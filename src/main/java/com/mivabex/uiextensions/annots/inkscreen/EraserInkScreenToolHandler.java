/*
 * Handles eraser touch input for screen ink: it chooses which pointer events count as erasing,
 * maps raw touch and hover actions onto the down, move and up steps of the inherited ink handler,
 * and shifts touch points by offsets supplied along with each event.
 */
package com.mivabex.uiextensions.annots.inkscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.ink.EraserModule;

import app.ink.annot.handler.AbstractInkToolHandler;
import app.ofd.freetext.util.DisplayUtils;

public class EraserInkScreenToolHandler extends AbstractInkToolHandler {
    public EraserInkScreenToolHandler(Context context, ViewGroup parent, OFDViewCtrl ofdView,
                                      EraserModule baseModule) {
        super(context, parent, ofdView, baseModule);
    }

    @Override
    public String getType() {
        return "Eraser Tool InkScreen";
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {

    }

    @Override
    public boolean doTouchEvent(MotionEvent event, int pageIndex, PointF realPoint) {
        // Hover events are treated like touch events, so a stylus erases while hovering; any other
        // action is ignored but still consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER:
            case MotionEvent.ACTION_DOWN:
                onTouchActionDown(pageIndex, realPoint);
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_MOVE:
                onTouchActionMove(pageIndex, realPoint);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onTouchActionUp(pageIndex, realPoint);
                break;
        }
        return true;
    }

    @Override
    public boolean checkTouchMode(MotionEvent event) {
        // Accepts every event unless stylus mode is on and the device is a tablet; in that case
        // only input whose first pointer reports the eraser tool type is accepted.
        return !mOfdViewCtrl.isStylusEnable() || !DisplayUtils.isTablet(mContext)
                || event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER;
    }

    public int offsetX;
    public int offsetY;

    @Override
    public PointF getRealPoint(MotionEvent event) {
        // Example: a touch at (50, 80) with offsets (10, -20) gives the point (60, 60).
        return new PointF(event.getX() + offsetX, event.getY() + offsetY);
    }

    @Override
    public void onTouchEvent(int pageIndex, MotionEvent event, int offsetX, int offsetY) {
        // Offsets are stored before delegating so that any getRealPoint call made while handling
        // this event uses them.
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        onTouchEvent(pageIndex, event);
    }
}
