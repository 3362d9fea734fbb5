package com.mivabex.uiextensions.pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.annots.reply.geometry.AnnotPoint;
import app.annots.reply.geometry.transform.PointConverter;

/**
 * The pressure pen: a view laid over a page that takes the pen's touches and draws each stroke
 * with a width that follows the pressure. Strokes can be undone and redone one by one, and the
 * drawing can be taken as a bitmap of the view's size.
 */
public class DrawPenView extends View {
    /** Told of the area a stroke drew into and of each finished stroke. */
    public interface i1llllllllllllliJllllllJ_2 {
        void i1llllllllllllliJllllllJ(Rect rect);

        void onLineAdded();
    }

    /** Turns the pen's touch samples into drawing coordinates. */
    public static class StrokeBrushPen {
        private PointConverter converter;

        public void i1llllllllllllliJllllllJ(PointConverter converter) {
            this.converter = converter;
        }

        PointF convert(MotionEvent event, int historyIndex) {
            float x = historyIndex < 0 ? event.getX() : event.getHistoricalX(historyIndex);
            float y = historyIndex < 0 ? event.getY() : event.getHistoricalY(historyIndex);
            float pressure = historyIndex < 0 ? event.getPressure() : event.getHistoricalPressure(historyIndex);
            AnnotPoint point = new AnnotPoint(x, y, pressure);
            return converter == null ? new PointF(x, y) : converter.convertPoint(point);
        }
    }

    /** One stroke: its points and the pressure at each. */
    private static class Stroke {
        final ArrayList<PointF> points = new ArrayList<>();
        final ArrayList<Float> pressures = new ArrayList<>();
        int color;
        float width;
        int alpha;
    }

    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> redoStrokes = new ArrayList<>();
    private final StrokeBrushPen brushPen = new StrokeBrushPen();
    private final Paint paint = new Paint();
    private final boolean pressureEnabled;
    private Stroke current;
    private i1llllllllllllliJllllllJ_2 callback;
    private int color;
    private float strokeWidth;
    private int penAlpha = 255;
    private float scale = 1f;
    private int canvasCode;

    public DrawPenView(Context context, int color, float strokeWidth, boolean pressureEnabled) {
        super(context);
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.pressureEnabled = pressureEnabled;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Where the pen draws: 1 over a page (the page view draws it), else on its own. */
    public void setCanvasCode(int code) {
        canvasCode = code;
    }

    public StrokeBrushPen getStokeBrushPen() {
        return brushPen;
    }

    public void setCallback(i1llllllllllllliJllllllJ_2 callback) {
        this.callback = callback;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /** The pen's opacity (0-255). */
    public void setAlpha(int alpha) {
        this.penAlpha = alpha;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Takes a touch of the pen. */
    public boolean i1llllllllllllliJllllllJ(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke();
                current.color = color;
                current.width = strokeWidth;
                current.alpha = penAlpha;
                addPoint(event, -1);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null) return false;
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addPoint(event, i);
                }
                addPoint(event, -1);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current == null) return false;
                addPoint(event, -1);
                strokes.add(current);
                current = null;
                redoStrokes.clear();
                if (callback != null) callback.onLineAdded();
                return true;
            default:
                return current != null;
        }
    }

    private void addPoint(MotionEvent event, int historyIndex) {
        PointF p = brushPen.convert(event, historyIndex);
        float pressure = historyIndex < 0 ? event.getPressure() : event.getHistoricalPressure(historyIndex);
        current.points.add(p);
        current.pressures.add(pressureEnabled ? Math.max(0.2f, Math.min(1f, pressure)) : 1f);
        if (callback != null) {
            RectF r = new RectF(p.x, p.y, p.x, p.y);
            if (current.points.size() > 1) {
                PointF prev = current.points.get(current.points.size() - 2);
                r.union(prev.x, prev.y);
            }
            float pad = current.width * scale;
            r.set(r.left * scale - pad, r.top * scale - pad, r.right * scale + pad, r.bottom * scale + pad);
            Rect dirty = new Rect();
            r.roundOut(dirty);
            callback.i1llllllllllllliJllllllJ(dirty);
        }
    }

    /** Draws the strokes (and the one being drawn) on a canvas in the pen's coordinates. */
    public void i1llllllllllllliJllllllJ(Canvas canvas) {
        for (Stroke stroke : strokes) {
            drawStroke(canvas, stroke);
        }
        if (current != null) {
            drawStroke(canvas, current);
        }
    }

    private void drawStroke(Canvas canvas, Stroke stroke) {
        paint.setColor(stroke.color);
        paint.setAlpha(stroke.alpha);
        if (stroke.points.size() == 1) {
            PointF p = stroke.points.get(0);
            paint.setStrokeWidth(stroke.width * stroke.pressures.get(0));
            canvas.drawPoint(p.x, p.y, paint);
            return;
        }
        for (int i = 1; i < stroke.points.size(); i++) {
            PointF a = stroke.points.get(i - 1);
            PointF b = stroke.points.get(i);
            paint.setStrokeWidth(stroke.width * (stroke.pressures.get(i - 1) + stroke.pressures.get(i)) / 2f);
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvasCode != 1) {
            i1llllllllllllliJllllllJ(canvas);
        }
    }

    /** The drawing as a bitmap of the view's size (transparent where nothing is drawn). */
    public Bitmap getViewBitmap() {
        int w = Math.max(1, getMeasuredWidth() > 0 ? getMeasuredWidth() : getWidth());
        int h = Math.max(1, getMeasuredHeight() > 0 ? getMeasuredHeight() : getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        i1llllllllllllliJllllllJ(canvas);
        return bitmap;
    }

    /** Whether a stroke can be undone. */
    public boolean i1illllll1Jlllllllll1lllllll() {
        return !strokes.isEmpty();
    }

    /** Whether an undone stroke can be drawn again. */
    public boolean i1llllllllllllliJllllllJ() {
        return !redoStrokes.isEmpty();
    }

    /** Undoes the last stroke. */
    public void illllllJJJJilJ1ilJ() {
        if (!strokes.isEmpty()) {
            redoStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    /** Draws the last undone stroke again. */
    public void JJ1Jllllllli1illllll() {
        if (!redoStrokes.isEmpty()) {
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
            invalidate();
        }
    }

    /** Forgets the undone strokes. */
    public void JJJlllllllllllllJi1JilJ() {
        redoStrokes.clear();
    }

    /** Forgets everything drawn. */
    public void Jllllllill1111llllllJJi() {
        strokes.clear();
        redoStrokes.clear();
        current = null;
        invalidate();
    }
}
