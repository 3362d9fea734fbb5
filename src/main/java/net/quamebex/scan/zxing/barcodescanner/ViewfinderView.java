/*
 * Paints over the preview using the framing rect of the CameraPreview set through
 * setCameraPreview; nothing is drawn until that is set. Each draw masks everything outside the
 * frame, adds eight corner bars and the buffered result points, and, when the scan line is on,
 * moves it one step and schedules a redraw of the frame area only. That redraw keeps the line
 * moving. Result points may arrive from any thread and are buffered under a lock.
 */
package net.quamebex.scan.zxing.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the scan frame over the preview: a dark mask outside it, corner marks, a moving scan line
 * and the possible result points.
 */
public class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF1E88E5;
    private static final int POINT_COLOR = 0xC0FFBD21;
    /**
     * Only the latest 20 points are kept; the oldest is dropped first.
     */
    private static final int MAX_RESULT_POINTS = 20;
    /**
     * Delay in milliseconds between scan-line steps.
     */
    private static final long ANIMATION_DELAY = 30L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>();
    private CameraPreview cameraPreview;
    private boolean scanLineShown;
    /**
     * -1 lies above any frame top, so the first draw resets the line to the top of the frame.
     */
    private int scanLineTop = -1;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraPreview(CameraPreview view) {
        this.cameraPreview = view;
    }

    public void showScanLine(boolean show) {
        scanLineShown = show;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        // Locked because onDraw reads the list on the main thread, while points may be added
        // elsewhere; postInvalidate works from any thread.
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
            if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
                possibleResultPoints.remove(0);
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraPreview == null || cameraPreview.getFramingRect() == null) {
            return;
        }
        Rect frame = cameraPreview.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four strips: full-width above and below the frame, and side pieces only between its top
        // and bottom, so no area is darkened twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // A 540 px frame gives corners of 67 px and bars 9 px thick; a 120 px frame still gets 4
        // px bars.
        int corner = frame.width() / 8;
        int thick = Math.max(4, frame.width() / 60);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        synchronized (possibleResultPoints) {
            paint.setColor(POINT_COLOR);
            for (ResultPoint p : possibleResultPoints) {
                // Coordinates are wrapped by remainder into the frame's width and height, so every
                // point lands inside it.
                canvas.drawCircle(frame.left + p.getX() % frame.width(), frame.top + p.getY() % frame.height(), 6f, paint);
            }
        }

        if (scanLineShown) {
            // For a frame from 690 to 1230 with 9 px steps, the line runs 690, 699, up to 1221,
            // then jumps back to 690.
            if (scanLineTop < frame.top || scanLineTop > frame.bottom - thick) {
                scanLineTop = frame.top;
            }
            paint.setColor(Color.argb(200, 30, 136, 229));
            canvas.drawRect(frame.left + thick, scanLineTop, frame.right - thick, scanLineTop + thick, paint);
            scanLineTop += thick;
            // Each redraw advances the line and schedules the next, so it runs while shown; after
            // showScanLine(false) the next draw schedules nothing.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
