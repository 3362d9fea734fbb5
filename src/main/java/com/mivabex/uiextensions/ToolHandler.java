package com.mivabex.uiextensions;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * The tool in use on the pages (pen, eraser, typewriter ...): while it is the current tool of the
 * extensions manager it gets the page touches and draws over the pages.
 */
public interface ToolHandler {
    String getType();

    void onActivate();

    void onDeactivate();

    boolean onTouchEvent(int pageIndex, MotionEvent motionEvent);

    boolean onLongPress(int pageIndex, MotionEvent motionEvent);

    boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent);

    void onDraw(int pageIndex, Canvas canvas);

    void clearDate();

    int doSign();
}
