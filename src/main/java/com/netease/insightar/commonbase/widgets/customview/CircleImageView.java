/*
 * Draws an image view's picture cropped to a circle, with an optional ring outline and an optional
 * translucent overlay over the circle. Whenever the image changes, the picture is turned into a
 * bitmap and wrapped in a clamped BitmapShader. A matrix scales that shader to fill a square in
 * the content area and centres it there. The square itself is recomputed on every size change.
 * onDraw paints the shaded oval, then the stroke ring, then the highlight, each in the shared
 * rects.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView{
    /**
     * Default highlight colour: black with a low alpha, so the overlay darkens the image without
     * hiding it.
     */
    private static final int SHADOW_COLOR = 0x32000000;
    /**
     * 用于绘制圆形图片
     */
    private Paint imagePaint;
    /**
     * 用于绘制圆形描边
     */
    private Paint strokePaint;
    /**
     * circleRect is the square, centred in the padded content area, that the image fills.
     * strokeRect is the same square inset by half the stroke width, so a stroke centred on its
     * edge stays inside circleRect.
     */
    private RectF circleRect, strokeRect;

    private Bitmap bitmap;
    private Shader shader;
    private Matrix matrix;
    /**
     * ImageView's own constructor can call setImageDrawable for an image set in XML, before
     * imagePaint and matrix exist here. ready is still false then, so updateShader returns early;
     * it becomes true just before the constructor's own updateShader call.
     */
    private boolean ready;

    /**
     * The highlight oval is drawn only when both highlightEnabled and isHighlightVisible are true;
     * enabled defaults to true, visible to false.
     */
    private boolean isHighlightVisible;
    private Paint highlightPaint;
    private boolean highlightEnabled;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleRect = new RectF();
        strokeRect = new RectF();
        // Transparent with width 0, so drawStroke draws nothing until setStrokeWidth gets a
        // positive value.
        strokePaint.setColor(Color.TRANSPARENT);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(0);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(SHADOW_COLOR);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightEnabled = true;
        ready = true;

        updateShader();
    }

    /**
     * For a BitmapDrawable, returns its own bitmap without copying. Any other drawable is rendered
     * once into a new ARGB_8888 bitmap of its intrinsic size, and null gives null.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and createBitmap throws for that, so the
        // size is kept at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Compares the Euclidean distance from the circle's centre with half of circleRect's width. A
     * point exactly on the edge counts as inside.
     */
    private boolean isPointInCircle(float p1X, float p1Y) {
        double ver0 = Math.pow(circleRect.centerX() - p1X, 2);
        double ver1 = Math.pow(circleRect.centerY() - p1Y, 2);
        double dist = Math.sqrt(ver0 + ver1);
        float radiu = circleRect.width() / 2;
        return dist <= radiu;

    }

    /**
     * Rebuilds the shader from the current drawable and attaches it to imagePaint, then fits it
     * with updateMatrix. With no drawable, both shader and paint are cleared, so drawImage paints
     * the oval with plain paint.
     */
    private void updateShader() {
        if (!ready) {
            return;
        }

        bitmap = toBitmap(getDrawable());
        if (bitmap == null) {
            shader = null;
            imagePaint.setShader(null);
            return;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setShader(shader);
        updateMatrix();
    }

    /**
     * Scales the bitmap so its shorter side matches the circle's diameter, then shifts it so the
     * longer side is centred. Example: a 100x200 bitmap in circleRect (0,0,50,50) takes the first
     * branch, giving scale 0.5, dx 0 and dy 0 - (200*0.5)/2 + 25 = -25. The 50x100 result is moved
     * up 25px, so its middle 50px fill the circle. Before the first layout circleRect is empty and
     * the scale is 0.
     */
    private void updateMatrix() {
        if (bitmap == null) {
            return;
        }
        float dscale = 1;
        float dx = 0;
        float dy = 0;


        if (bitmap.getWidth() < bitmap.getHeight()) {   //宽 < 高,纵向排列居中
            dscale = circleRect.width() / (float) bitmap.getWidth();
            dx = circleRect.left;
            dy = circleRect.top - ((bitmap.getHeight() * dscale) / 2) + (circleRect.width() / 2);
        } else {//宽 > 高,横向排列居中
            dscale = circleRect.height() / (float) bitmap.getHeight();
            dx = circleRect.left - ((bitmap.getWidth() * dscale) / 2) + (circleRect.width() / 2);
            dy = circleRect.top;
        }
        matrix.setScale(dscale, dscale);
        matrix.postTranslate(dx, dy);
        shader.setLocalMatrix(matrix);

    }

    protected void drawImage(Canvas canvas) {
        canvas.drawOval(circleRect, imagePaint);
    }

    /**
     * Fits the largest square into the padded content and centres it along the longer axis.
     * Example: a 200x100 view with no padding has a wider content area, so left becomes
     * (200-100)/2 = 50 and the rect is (50,0,150,100).
     */
    protected void computeCircleBounds(RectF circleRect) {
        final float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        float left = getPaddingLeft();
        float top = getPaddingTop();
        if (contentWidth > contentHeight) {
            left += (contentWidth - contentHeight) / 2;
        } else {
            top += (contentHeight - contentWidth) / 2;
        }

        final float diameter = Math.min(contentWidth, contentHeight);
        circleRect.set(left, top, left + diameter, top + diameter);
    }

    public boolean isHighlightEnable() {
        return highlightEnabled;
    }

    protected void drawHighlight(Canvas canvas) {
        if (!highlightEnabled) {
            return;
        }
        if (isHighlightVisible) {
            canvas.drawOval(circleRect, highlightPaint);
        }
    }

    protected void drawStroke(Canvas canvas) {
        // Skips drawing while the width is 0 or less, because the default transparent, width-0
        // stroke should draw nothing.
        if (strokePaint.getStrokeWidth() <= 0) {
            return;
        }

        canvas.drawOval(strokeRect, strokePaint);
    }

    public int getHighlightColor() {
        return highlightPaint.getColor();
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }


    /**
     * The order sets the stacking: the image is drawn first, the stroke ring over its edge, and
     * the highlight last so it covers both.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawImage(canvas);
        drawStroke(canvas);
        drawHighlight(canvas);
    }

    /**
     * Circle and stroke bounds are only recomputed here, so the shader matrix is refitted after
     * them. strokeRect takes the stroke width in force at this moment; a stroke width of 4 insets
     * it by 2 on every side.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final float halfStrokeWidth = strokePaint.getStrokeWidth() / 2.0f;

        computeCircleBounds(circleRect);
        strokeRect.set(circleRect);
        strokeRect.inset(halfStrokeWidth, halfStrokeWidth);

        updateMatrix();
    }

    public void setHighlightColor(int highlightColor) {
        highlightPaint.setColor(highlightColor);
        invalidate();
    }

    public void setHighlightEnable(boolean enableHighlight) {
        this.highlightEnabled = enableHighlight;
        invalidate();
    }

    /**
     * Every image setter calls super first so getDrawable() returns the new image, then rebuilds
     * the shader from it.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateShader();
    }


    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

}
