/*
 * Draws a horizontal color gradient and lets the user pick a color by tapping it. Touches go
 * through a GestureDetector. A single tap clamps the point to the gradient, reads that pixel from
 * a cached gradient bitmap, shows the selector, redraws, and reports the opaque color to the
 * listener. The size is chosen in init and copied into the gradient fields by onMeasure. The
 * bitmap is built lazily on first use and released on detach.
 */
package com.mivabex.uiextensions.widgets.readbackground;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mivabex.uiextensions.R;

import app.ofd.freetext.util.DisplayUtils;

public class ReadBackgroundColorPicker extends View implements GestureDetector.OnGestureListener {
    public interface OnColorChangedListener {
        public void onColorChanged(int color);
    }

    public Context context;
    public Paint paint;
    public Bitmap gradualBitmap;
    public Bitmap pointBitmap;
    public PointF selectPoint;
    public int color;
    public int gradualWidth;
    public int gradualHeight;
    public int pickerWidth;
    public int pickerHeight;
    public float pointRadius = 30f;
    public boolean showSelectPoint;

    public OnColorChangedListener colorChangedListener;
    public GestureDetector gestureDetector;

    public ReadBackgroundColorPicker(Context context) {
        this(context, null);
    }

    public ReadBackgroundColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Both bounds are inclusive, so a coordinate can equal gradualWidth or gradualHeight;
     * getPixelColor pulls that edge back one pixel. A tap at x = -5 becomes 0.
     */
    public final void clampSelectPoint(float x, float y) {
        if (x < 0.0f) {
            selectPoint.x = 0.0f;
        } else if (x > gradualWidth) {
            selectPoint.x = gradualWidth;
        } else {
            selectPoint.x = x;
        }

        if (y < 0.0f) {
            selectPoint.y = 0.0f;
        } else if (y > gradualHeight) {
            selectPoint.y = gradualHeight;
        } else {
            selectPoint.y = y;
        }
    }

    public final int dpToPx(int dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    /**
     * Built once and cached, so its size is fixed by the gradient fields at the first call; after
     * onDetachedFromWindow nulls it, the next call rebuilds it.
     */
    private Bitmap getGradual() {
        if (gradualBitmap == null) {
            Paint paint = new Paint();
            paint.setStrokeWidth(1.0f);
            gradualBitmap = Bitmap.createBitmap(gradualWidth, gradualHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(gradualBitmap);
            gradualWidth = gradualBitmap.getWidth();
            int height = gradualBitmap.getHeight();
            // Seven opaque stops, evenly spaced because positions are null; the first and last are
            // the same, so both edges match. The gradient spans exactly the bitmap width, so the
            // tile mode never shows.
            int[] colors = new int[]{0xFFFF0000,0xFFFF00FF,0xFF0000FF,0xFF00FFFF,0xFF00FF00,0xFFFFFF00,0xFFFF0000};
            Shader shader = new LinearGradient(0, 0, gradualWidth, 0, colors, null, Shader.TileMode.MIRROR);
            paint.setShader(shader);
            canvas.drawRect(0,0,gradualWidth, height, paint);
        }
        return gradualBitmap;
    }

    public int getColor() {
        return color | 0xFF000000;
    }

    /**
     * Bitmap.getPixel throws outside the bitmap, so values at or past the right or bottom edge
     * read the last pixel: with a 600-pixel-wide bitmap, x = 600 reads column 599. Callers pass
     * coordinates already clamped to be non-negative.
     */
    public final int getPixelColor(float x, float y) {
        Bitmap bitmap = getGradual();
        int px = (int) x >= bitmap.getWidth() ? bitmap.getWidth() - 1 : (int) x;
        int py = (int) y >= bitmap.getHeight() ? bitmap.getHeight() - 1 : (int) y;
        return bitmap.getPixel(px, py);

    }

    public final void init() {
        if (DisplayUtils.isTablet(context)) {
            pickerWidth = DisplayUtils.getPanelHeight(context) - dpToPx(95);
            pickerHeight = DisplayUtils.dpToPx(context, 208.0f);
        } else {
            int w = DisplayUtils.getRealWidth(context);
            int h = DisplayUtils.getRealHeight(context);
            // On phones the shorter screen side is used, so the picker is equally wide in portrait
            // and landscape, less 85dp.
            int temp = w >= h ? h : w;
            pickerHeight = DisplayUtils.dpToPx(context, 240.0f);
            pickerWidth = temp - dpToPx(85);
        }
        paint = new Paint();
        pointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pb_colorpicker_point_selected);
        pointRadius = pointBitmap.getWidth() / 2;
        selectPoint = new PointF(dpToPx(100), dpToPx(30));
        gestureDetector = new GestureDetector(this);
    }

    /**
     * Returning true claims the gesture, so the detector keeps getting the stream and can report
     * onSingleTapUp.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * Frees the gradient pixels; getGradual recreates them on the next draw after reattaching.
     */
    @Override
    public void onDetachedFromWindow() {
        if (gradualBitmap != null && !gradualBitmap.isRecycled()) {
            gradualBitmap.recycle();
            gradualBitmap = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Bitmap bitmap = getGradual();
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, gradualWidth, gradualHeight), paint);
        if (showSelectPoint) {
            canvas.drawBitmap(pointBitmap, selectPoint.x - pointRadius, selectPoint.y - pointRadius, paint);
        }
        super.onDraw(canvas);
    }

    /**
     * Ignores the parent's specs and takes the size chosen in init; copying it here gives
     * getGradual its dimensions before the first draw.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        gradualWidth = pickerWidth;
        gradualHeight = pickerHeight;
        setMeasuredDimension(pickerWidth, pickerHeight);
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Samples at the clamped point, so the reported color matches where the selector is drawn;
     * listeners get it with full alpha.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        showSelectPoint = true;
        clampSelectPoint(x, y);
        color = getPixelColor(selectPoint.x, selectPoint.y);
        invalidate();
        if (null != colorChangedListener) {
            colorChangedListener.onColorChanged(0xFF000000 | color);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Hides the selector, since no gradient point is tied to a color set from outside; getColor
     * adds the alpha.
     */
    public void setColor(int color) {
        showSelectPoint = false;
        this.color = color;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        colorChangedListener = listener;
    }

    public void setSelectPointVisible(boolean visible) {
        showSelectPoint = visible;
        invalidate();
    }
}
