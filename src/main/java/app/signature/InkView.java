/*
 * Keeps finger strokes as lists of points, draws them on a white view, and turns them into a
 * bitmap plus a text form for a listener. Touches on the inner Board append to strokes, while
 * submit and save move the last stroke between strokes and undone. A new stroke empties undone.
 * Colour, alpha and line width are read from the fragment at each draw, so changing them there
 * restyles every stroke. loadInk parses the same text that clear writes, so a saved signature can
 * be reopened and edited.
 */
package app.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.signature.SignHandFragment;

import java.util.ArrayList;

import app.ofd.freetext.util.DisplayUtils;

/**
 * The handwriting board: strokes drawn with a finger on a white sheet, in the fragment's colour and
 * line width. Under the names its callers use: reset clears the sheet, submit takes the last stroke
 * back and save puts it again, isBusy/isDrawing tell whether there is a stroke to take back / to put
 * again, dismiss forgets the strokes taken back, clear turns the ink into a picture for the
 * listener (onSaved: the sheet as a bitmap, the rectangle holding the ink, the colour and the ink as
 * text). With the top bar the board has back, clear and save buttons.
 */
public class InkView {

    /** Told of the board's results; a stroke starts only while canDraw is true. */
    public interface DrawListener {
        void onSaved(Bitmap bitmap, Rect rect, int color, String inkInfo);

        void onBackPressed();

        void onErr(String errMsg);

        void onLineAdded();

        boolean canDraw();
    }

    public final SignHandFragment fragment;
    public final Context context;
    public final OFDViewCtrl viewCtrl;
    public final ViewGroup container;
    public final boolean topBar;
    public final FrameLayout root;
    public final Board board;
    public DrawListener listener;
    /**
     * Each stroke holds at least one point, because touch-down adds the first and loadInk drops
     * empty strokes; drawInk relies on this when it reads element 0.
     */
    public final ArrayList<ArrayList<PointF>> strokes = new ArrayList<>();
    /**
     * Strokes taken back by submit, newest last, so save restores them in reverse order of
     * removal.
     */
    public final ArrayList<ArrayList<PointF>> undone = new ArrayList<>();
    public Bitmap background;
    public Rect backgroundRect;
    /**
     * Sheet size in pixels, 0 until resize is called; clear then falls back to the Board's
     * measured size.
     */
    public int width;
    public int height;

    public InkView(SignHandFragment fragment, Context context, OFDViewCtrl viewCtrl, ViewGroup container, boolean topBar) {
        this.fragment = fragment;
        this.context = context;
        this.viewCtrl = viewCtrl;
        this.container = container;
        this.topBar = topBar;
        root = new FrameLayout(context);
        board = new Board(context);
        root.addView(board, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bar is added after the board, so the FrameLayout draws it over the board's top edge
        // rather than beside it.
        if (topBar) {
            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.END);
            bar.addView(button(R.string.sign_board_back, v -> {
                if (listener != null) listener.onBackPressed();
            }));
            bar.addView(button(R.string.sign_board_clear, v -> reset()));
            bar.addView(button(R.string.sign_board_save, v -> clear()));
            root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public final Button button(int text, View.OnClickListener l) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(l);
        return b;
    }

    public void setOnDrawListener(DrawListener listener) {
        this.listener = listener;
    }

    public View getView() {
        return root;
    }

    public void start() {
        // Any previous signature is cleared before the board is shown.
        reset();
        root.setVisibility(View.VISIBLE);
    }

    public void resize(int width, int height, Bitmap background) {
        this.width = width;
        this.height = height;
        // A null picture keeps the one already held.
        if (background != null) {
            this.background = background;
        }
        root.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        board.invalidate();
    }

    /** Opens a saved signature: its picture at rot, its strokes from inkInfo, its colour and width. */
    public void loadInk(int width, int height, String inkInfo, Bitmap bitmap, Rect rot, int color, float lineWidth, String text) {
        // reset must run first because it nulls background and backgroundRect, which the following
        // lines set; in the other order the picture would be lost.
        reset();
        fragment.setColor(color);
        fragment.setLineWidth(lineWidth);
        fragment.setTitle(text);
        backgroundRect = rot;
        resize(width, height, bitmap);
        if (inkInfo != null && !inkInfo.isEmpty()) {
            // Strokes are split on '|', points on ';', and x and y on ','. For example,
            // "1.0,2.0;3.0,4.0|5.0,6.0" gives a two-point stroke and a one-point stroke. Parts
            // without exactly two values are skipped, and a non-numeric value throws
            // NumberFormatException.
            for (String s : inkInfo.split("\\|")) {
                ArrayList<PointF> stroke = new ArrayList<>();
                for (String p : s.split(";")) {
                    String[] xy = p.split(",");
                    if (xy.length == 2) stroke.add(new PointF(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
                }
                if (!stroke.isEmpty()) strokes.add(stroke);
            }
        }
        board.invalidate();
    }

    public void reset() {
        strokes.clear();
        undone.clear();
        background = null;
        backgroundRect = null;
        board.invalidate();
    }

    public void submit() {
        if (!strokes.isEmpty()) {
            // Last in, first out: the newest stroke goes to the end of undone.
            undone.add(strokes.remove(strokes.size() - 1));
            board.invalidate();
        }
    }

    public void save() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            board.invalidate();
        }
    }

    public boolean isBusy() {
        return !strokes.isEmpty();
    }

    public boolean isDrawing() {
        return !undone.isEmpty();
    }

    public void dismiss() {
        undone.clear();
    }

    public final float strokeWidth() {
        // Falls back to 3 dp when the fragment's width is zero or negative.
        return fragment.getLineWidth() > 0 ? fragment.getLineWidth() : DisplayUtils.dpToPx(context, 3);
    }

    /** The ink as a picture for the listener; an empty sheet is an error. */
    public void clear() {
        if (listener == null) {
            return;
        }
        // The box starts at the first point, not at a sheet corner, so it only ever covers ink.
        RectF bounds = null;
        for (ArrayList<PointF> stroke : strokes) {
            for (PointF p : stroke) {
                if (bounds == null) bounds = new RectF(p.x, p.y, p.x, p.y);
                else bounds.union(p.x, p.y);
            }
        }
        int w = width > 0 ? width : board.getWidth();
        int h = height > 0 ? height : board.getHeight();
        if (bounds == null || w <= 0 || h <= 0) {
            listener.onErr(context.getString(R.string.sign_board_empty));
            return;
        }
        // Grows the box by half the line width plus one pixel so round caps stay inside. With
        // width 6, points spanning (10,20)-(50,30) become (6,16)-(54,34); roundOut then floors
        // left and top and ceils right and bottom.
        float half = strokeWidth() / 2 + 1;
        bounds.inset(-half, -half);
        Rect rect = new Rect();
        bounds.roundOut(rect);
        // Clips the box to the sheet; ink lying wholly off the sheet counts as empty.
        if (!rect.intersect(0, 0, w, h)) {
            listener.onErr(context.getString(R.string.sign_board_empty));
            return;
        }
        // The bitmap covers the whole sheet, not just rect, and includes the background picture if
        // one is set; rect tells the listener where the ink lies.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawInk(canvas);
        StringBuilder info = new StringBuilder();
        // Writes the format loadInk reads, using Float's string form, so a point at (10,20)
        // appears as "10.0,20.0".
        for (ArrayList<PointF> stroke : strokes) {
            if (info.length() > 0) info.append('|');
            for (int i = 0; i < stroke.size(); i++) {
                if (i > 0) info.append(';');
                info.append(stroke.get(i).x).append(',').append(stroke.get(i).y);
            }
        }
        listener.onSaved(bitmap, rect, fragment.getColor(), info.toString());
    }

    public final void drawInk(Canvas canvas) {
        if (background != null && !background.isRecycled() && backgroundRect != null) {
            canvas.drawBitmap(background, null, backgroundRect, null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(fragment.getColor());
        // setColor also takes alpha from the colour, so the fragment's alpha must be applied after
        // it.
        paint.setAlpha(fragment.getAlpha());
        paint.setStrokeWidth(strokeWidth());
        for (ArrayList<PointF> stroke : strokes) {
            Path path = new Path();
            path.moveTo(stroke.get(0).x, stroke.get(0).y);
            for (int i = 1; i < stroke.size(); i++) path.lineTo(stroke.get(i).x, stroke.get(i).y);
            // A path with only a moveTo draws nothing, so a single tap gets a 0.1 px segment that
            // the round cap turns into a dot.
            if (stroke.size() == 1) path.lineTo(stroke.get(0).x + 0.1f, stroke.get(0).y);
            canvas.drawPath(path, paint);
        }
    }

    public void destroy() {
        strokes.clear();
        undone.clear();
        // Detaches the view from whichever parent holds it.
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    /** The white sheet the strokes are drawn on. */
    public class Board extends View {
        /**
         * The stroke being drawn, or null between gestures; it is already in strokes, so it shows
         * while the finger moves.
         */
        public ArrayList<PointF> current;

        public Board(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            drawInk(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false declines the gesture, so the later move and up events of
                    // that touch do not arrive here. With no listener, drawing is allowed.
                    if (listener != null && !listener.canDraw()) {
                        return false;
                    }
                    current = new ArrayList<>();
                    current.add(new PointF(e.getX(), e.getY()));
                    strokes.add(current);
                    // A new stroke drops the taken-back ones, so save can no longer restore them.
                    undone.clear();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (current != null) current.add(new PointF(e.getX(), e.getY()));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (current != null) {
                        // The lift point is kept too; clearing current means stray moves after the
                        // lift add nothing.
                        current.add(new PointF(e.getX(), e.getY()));
                        current = null;
                        if (listener != null) listener.onLineAdded();
                    }
                    break;
                default:
                    // Other actions, such as a second finger, are consumed without a redraw.
                    return true;
            }
            invalidate();
            return true;
        }
    }
}
