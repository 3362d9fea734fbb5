package annot.freetext.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.DefaultAppearance;
import com.mivabex.sdk.common.Font;
import com.mivabex.sdk.common.Library;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;

import java.util.ArrayList;

/**
 * Lays out the text typed into a typewriter box on a page and draws it with a blinking cursor.
 * Sizes are in page-view pixels: the font size (document units) is scaled by the page's zoom, and
 * line widths are those the engine gives for the font ({@link Library#getLineWidth}). A line
 * breaks at a '\n' or where the next char would pass the box's width bound.
 */
public class TextLayoutHelper {
    private static final String TAG = "TextLayoutHelper";
    /** The helper of the box being typed in: the input filter checks new text against it. */
    private static TextLayoutHelper active;

    private final Context context;
    private final OFDViewCtrl viewCtrl;
    private final String extendFontPath;
    private final String finalFontFile;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint();
    private final BlinkHandler blinkHandler = new BlinkHandler();

    private int pageIndex = -1;
    private String content = "";
    private String pivot = "";
    private boolean editable;
    private String fontName;
    private float fontSize = 24f;
    private final PointF startPoint = new PointF();
    private PointF position;
    private boolean positionApplied;
    private float maxWidth = Float.MAX_VALUE;
    private float maxHeight = Float.MAX_VALUE;
    private int cursorIndex;
    private int bottomOffset;
    private final ArrayList<String> lines = new ArrayList<>();
    private float textWidth;
    private float textHeight;
    private TextBoxHelper.AnnotMenu2 listener;

    public TextLayoutHelper(Context context, OFDViewCtrl viewCtrl, String extendFontPath, String finalFontFile) {
        this.context = context;
        this.viewCtrl = viewCtrl;
        this.extendFontPath = extendFontPath;
        this.finalFontFile = finalFontFile;
        cursorPaint.setStrokeWidth(2f);
        active = this;
    }

    public static Context getContext(TextLayoutHelper owner) {
        return owner.context;
    }

    /** Input filters for the edit box: new text that would run out of the page is dropped. */
    public static InputFilter[] getInputFilters() {
        return new InputFilter[]{new ToolAnnotHandler()};
    }

    /** Whether the text would run past the page in the box being typed in. */
    public static boolean isOverflowing(String text) {
        TextLayoutHelper helper = active;
        return helper != null && !helper.fits(helper.content + text, helper.fontName, helper.fontSize);
    }

    /** Line ends as the box keeps them: "\r\n" and "\r" become "\n". */
    public static String normalizeText(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "\n").replace('\r', '\n');
    }

    // ----- sizes

    /** A document size in page-view pixels on the page. */
    private float toView(int page, float size) {
        if (viewCtrl == null || page < 0) {
            return size;
        }
        RectF r = new RectF(0, 0, size, size);
        viewCtrl.convertPdfRectToPageViewRect(r, r, page);
        return Math.abs(r.width());
    }

    private float measure(int page, String text, String font, float size) {
        try {
            return toView(page, Library.getLineWidth(text, font, size));
        } catch (OFDException e) {
            return 0;
        }
    }

    /** Height of one line of text in page-view pixels. */
    public float getTextHeight(OFDViewCtrl ctrl, int page, String font, float size) {
        return toView(page, size) * 1.2f;
    }

    /** Width of one (full-width) char in page-view pixels. */
    public float getTextWidth(OFDViewCtrl ctrl, int page, String font, float size) {
        return toView(page, size);
    }

    /** Height of the laid-out text. */
    public float getTextHeight() {
        return textHeight;
    }

    public float getTextWidth() {
        return textWidth;
    }

    public float getLineHeight() {
        return getTextHeight(viewCtrl, pageIndex, fontName, fontSize);
    }

    public float getFontHeight() {
        return getLineHeight();
    }

    // ----- state

    public void setContent(int pageIndex, String content, boolean editable) {
        this.pageIndex = pageIndex;
        this.content = content == null ? "" : content;
        this.editable = editable;
    }

    public void setStartPoint(PointF point) {
        startPoint.set(point);
    }

    /** Where the user tapped inside the box (page view): the cursor goes to the nearest char. */
    public void setPosition(PointF pos) {
        if (pos == null || (pos.x == 0 && pos.y == 0)) {
            position = null;
            return;
        }
        if (position == null || position.x != pos.x || position.y != pos.y) {
            positionApplied = false;
        }
        position = new PointF(pos.x, pos.y);
    }

    /** The next layout places the cursor at the tapped point again. */
    public void reset() {
        positionApplied = false;
    }

    /** Room from the start point to the page's right and bottom edges. */
    public void setBounds(float width, float height) {
        maxWidth = width;
        maxHeight = height;
    }

    public void setColorAndAlpha(int color, int alpha) {
        textPaint.setColor(color);
        textPaint.setAlpha(alpha);
        cursorPaint.setColor(color);
    }

    public void setFont(String fontName, float fontSize) {
        this.fontName = fontName;
        this.fontSize = fontSize;
    }

    public String getFontName() {
        return fontName;
    }

    /** The font name of an annotation's appearance ("" when it names none). */
    public String getFontName(DefaultAppearance da) {
        try {
            return da == null || da.getFont() == null ? "" : da.getFont().getName();
        } catch (OFDException e) {
            return "";
        }
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setCursorIndex(int index) {
        cursorIndex = Math.max(0, Math.min(index, content.length()));
    }

    public int getCursorPosition() {
        return cursorIndex;
    }

    public void setOnWidthChanged(TextBoxHelper.AnnotMenu2 listener) {
        this.listener = listener;
    }

    public void setBottomOffset(int offset) {
        bottomOffset = offset;
        if (viewCtrl != null) {
            viewCtrl.setBottomOffset(offset);
        }
    }

    public Paint getPaint() {
        return textPaint;
    }

    public Handler getHandler() {
        return blinkHandler;
    }

    public Object getOverflowRunnable() {
        return blinkHandler;
    }

    public View getView() {
        return viewCtrl;
    }

    // ----- layout

    /** The text broken into lines that fit the width, each soft-broken line without its '\n'. */
    private ArrayList<String> wrap(int page, String text, String font, float size, float width) {
        ArrayList<String> out = new ArrayList<>();
        String[] paragraphs = text.split("\n", -1);
        for (int p = 0; p < paragraphs.length; p++) {
            String para = paragraphs[p];
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < para.length(); i++) {
                char c = para.charAt(i);
                if (line.length() > 0 && measure(page, line.toString() + c, font, size) > width) {
                    out.add(line.toString());
                    line.setLength(0);
                }
                line.append(c);
            }
            out.add(p < paragraphs.length - 1 ? line + "\n" : line.toString());
        }
        return out;
    }

    private boolean fits(String text, String font, float size) {
        if (pageIndex < 0 || maxHeight == Float.MAX_VALUE) {
            return true;
        }
        int count = wrap(pageIndex, normalizeText(text), font, size, maxWidth).size();
        return count * getTextHeight(viewCtrl, pageIndex, font, size) <= maxHeight + 0.5f;
    }

    /** Lays the text out again and tells the box's size and the cursor's place. */
    public void updateLayout() {
        float oldWidth = textWidth;
        float oldHeight = textHeight;
        lines.clear();
        lines.addAll(wrap(pageIndex, content, fontName, fontSize, maxWidth));
        float lineHeight = getLineHeight();
        float width = getTextWidth(viewCtrl, pageIndex, fontName, fontSize);
        for (String line : lines) {
            width = Math.max(width, measure(pageIndex, line.replace("\n", ""), fontName, fontSize));
        }
        textWidth = width;
        textHeight = lines.size() * lineHeight;
        if (listener == null) {
            return;
        }
        if (oldWidth != textWidth) {
            listener.onWidthChanged(textWidth);
        }
        if (oldHeight != textHeight) {
            listener.onHeightChanged(textHeight);
        }
        if (position != null && !positionApplied) {
            positionApplied = true;
            int index = indexAt(position.x - startPoint.x, position.y - startPoint.y);
            cursorIndex = index;
            listener.onSelectionChanged(index);
        }
        PointF cursor = cursorPoint();
        listener.onCursorMoved(cursor.x, cursor.y);
    }

    /** The char index nearest to a point given relative to the box's top left. */
    private int indexAt(float x, float y) {
        float lineHeight = getLineHeight();
        int row = lineHeight <= 0 ? 0 : (int) (y / lineHeight);
        row = Math.max(0, Math.min(row, lines.size() - 1));
        int index = 0;
        for (int i = 0; i < row; i++) {
            index += lines.get(i).length();
        }
        String line = lines.isEmpty() ? "" : lines.get(row).replace("\n", "");
        int col = 0;
        while (col < line.length() && measure(pageIndex, line.substring(0, col + 1), fontName, fontSize) <= x) {
            col++;
        }
        return index + col;
    }

    private PointF cursorPoint() {
        int left = cursorIndex;
        int row = 0;
        while (row < lines.size() - 1 && left >= lines.get(row).length()) {
            left -= lines.get(row).length();
            row++;
        }
        String line = lines.isEmpty() ? "" : lines.get(row).replace("\n", "");
        String before = line.substring(0, Math.max(0, Math.min(left, line.length())));
        return new PointF(startPoint.x + measure(pageIndex, before, fontName, fontSize),
                startPoint.y + row * getLineHeight());
    }

    public void draw(Canvas canvas) {
        float lineHeight = getLineHeight();
        textPaint.setTextSize(lineHeight / 1.2f);
        float y = startPoint.y;
        for (String line : lines) {
            canvas.drawText(line.replace("\n", ""), startPoint.x, y + lineHeight / 1.2f, textPaint);
            y += lineHeight;
        }
        if (editable && blinkHandler.cursorShown) {
            PointF c = cursorPoint();
            canvas.drawLine(c.x, c.y, c.x, c.y + lineHeight, cursorPaint);
        }
    }

    // ----- what the tool asks about whole texts

    /** The text broken into the lines of a box: as wide as the rect, or to the page's edge. */
    public ArrayList<String> splitLines(OFDViewCtrl ctrl, int page, RectF viewRect, String text, String font, float size) {
        float width = Math.abs(viewRect.width()) > 0 ? Math.abs(viewRect.width()) + 0.5f
                : ctrl.getPageViewWidth(page) - viewRect.left;
        return wrap(page, normalizeText(text), font, size, width);
    }

    /** The text as it is shown: soft line breaks become '\r'. */
    public String buildComposedText(String text) {
        ArrayList<String> parts = wrap(pageIndex, normalizeText(text), fontName, fontSize, maxWidth);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            sb.append(parts.get(i));
            if (i != parts.size() - 1 && !parts.get(i).endsWith("\n")) {
                sb.append('\r');
            }
        }
        return sb.toString();
    }

    /** Whether the current text would run past the page in that font. */
    public boolean checkOverflow(int unused, int page, String font) {
        return !fits(content, font, fontSize);
    }

    /** Whether the current text would run past the page at that size. */
    public boolean checkOverflow(int unused, int page, float size) {
        return !fits(content, fontName, size);
    }

    /**
     * Whether the text fits the page. When it doesn't, the edit box gets its last fitting text
     * back (and the overflow notice is shown).
     */
    public boolean isTextFitting(String text, ViewGroup parent, EditText editText, int unused) {
        if (fits(text == null ? "" : text, fontName, fontSize)) {
            pivot = text == null ? "" : text;
            return true;
        }
        if (editText != null) {
            editText.post(new TextOverflowRunnable(this, editText, pivot));
        }
        return false;
    }

    public void updateText(String text, int start, int before) {
        content = text == null ? "" : text;
        pivot = content;
    }

    public String getPivot() {
        return pivot;
    }

    /** The text up to the cursor (clamped to the box) and the cursor's index, as text. */
    public String[] splitAtCursor(String text, int cursor) {
        int at = Math.max(0, Math.min(cursor, text.length()));
        return new String[]{text.substring(0, at), String.valueOf(at)};
    }

    public void injectText(int page, String text, boolean editable) {
        setContent(page, text, editable);
    }

    public String getInputText() {
        return content;
    }

    /** The page-view point to show at the view's top left so that the point can be seen. */
    public PointF computeOffset(OFDViewCtrl ctrl, int page, float x, float y) {
        return new PointF(Math.max(0, x - ctrl.getWidth() / 2f), Math.max(0, y - ctrl.getHeight() / 2f));
    }

    /** The font by that name; an unknown name is the engine's default font. */
    public Font loadFont(String name) throws OFDException {
        LogUtil.d(TAG, "font " + name + " (extended fonts " + extendFontPath + ", " + finalFontFile + ")");
        return Font.create(TextUtils.isEmpty(name) ? "NotoSansSC-Regular" : name, 0, 0, 0);
    }

    /** Blinks the cursor: each run flips it and runs again half a second later. */
    private class BlinkHandler extends Handler implements Runnable {
        boolean cursorShown = true;

        BlinkHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void run() {
            cursorShown = !cursorShown;
            if (viewCtrl != null) {
                viewCtrl.invalidate();
            }
            postDelayed(this, 500L);
        }
    }
}
