/*
 * Renders a styled, white, background-free text label off-screen into an ARGB_8888 bitmap. The
 * long constructor stores its arguments in fields and then calls setupView, which pushes them into
 * the TextView and turns the custom gravity and style bit flags into Android values. toRgbaBytes
 * and renderBitmap then lay out, measure and draw the view onto a fresh canvas of the stored width
 * and height, so they need the sizes the long constructor sets.
 */
package com.netease.insightar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BitmapTextView extends AppCompatTextView {

    /**
     * Bit flags for the gravity argument; applyGravity maps each set bit to one Android Gravity
     * constant, so they combine, e.g. 0b10010 asks for centering on both axes.
     */
    static final int FLAG_GRAVITY_LEFT = 0b1;
    static final int FLAG_GRAVITY_CENTER_HORIZONTAL = 0b10;
    static final int FLAG_GRAVITY_RIGHT = 0b100;
    static final int FLAG_GRAVITY_TOP = 0b1000;
    static final int FLAG_GRAVITY_CENTER_VERTICAL = 0b10000;
    static final int FLAG_GRAVITY_BOTTOM = 0b100000;
    /**
     * Tested against textFlags in applyTextStyle, where TYPEFACE_ITALIC (bit 1) switches the view
     * between multi-line and single-line.
     */
    static final int TYPEFACE_BOLD = 0b1;
    static final int TYPEFACE_ITALIC = 0b10;
    /**
     * Style bits 8 to 10 of textFlags; they may be OR-ed with the low bits, e.g. 0b1100000010
     * gives bold italic text on multiple lines.
     */
    static final int FLAG_BOLD = 0b100000000;
    static final int FLAG_ITALIC = 0b1000000000;
    static int FLAG_UNDERLINE = 0b10000000000;

    public BitmapTextView(Context context) {
        this(context, null);
    }

    public BitmapTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BitmapTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BitmapTextView(Context context, String text, int width, int height, byte[] data, int paddingLeft, int paddingBottom, int paddingRight, int paddingTop, String fontFamily, float textSize, float extraScale, int textFlags, float letterSpacingPx, float lineSpacingPx, int shadowColor, int gravity) {
        // The one-argument constructor runs first so the TextView is fully built before setupView
        // applies the stored values; lineSpacingPx is kept as lineSpacingExtra.
        this(context);

        this.text = text;
        this.width = width;
        this.height = height;
        this.data = data;
        this.paddingLeft = paddingLeft;
        this.paddingBottom = paddingBottom;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.fontFamily = fontFamily;
        this.textSize = textSize;
        this.extraScale = extraScale;
        this.textFlags = textFlags;
        this.letterSpacingPx = letterSpacingPx;
        this.lineSpacingExtra = lineSpacingPx;
        this.shadowColor = shadowColor;
        this.gravity = gravity;

        setupView();
    }

    public byte[] toRgbaBytes() {
        // Byte count is width * height * 4, e.g. 100 x 50 gives 20000 bytes; a zero or negative
        // size makes createBitmap throw.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        // layout fixes the bounds to the bitmap size, and measure builds the text layout with an
        // exact width and a height capped at the bitmap height before draw paints onto the canvas.
        this.layout(0, 0, width, height);
        this.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        this.draw(canvas);

        // copyPixelsToBuffer writes raw pixel memory, which for ARGB_8888 is stored as R, G, B, A
        // bytes per pixel, so the array comes back in RGBA order.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        ((Buffer) buffer).rewind();

        return buffer.array();
    }

    void applyGravity() {
        // Starts from no gravity; if no flag is set, setGravity(0) leaves TextView to fall back to
        // start and top.
        int r = 0;
        // Left and right become START and END, so they follow layout direction and flip for
        // right-to-left text.
        if ((gravity & FLAG_GRAVITY_LEFT) == FLAG_GRAVITY_LEFT) {
            r = r | Gravity.START;
        }
        if ((gravity & FLAG_GRAVITY_RIGHT) == FLAG_GRAVITY_RIGHT) {
            r = r | Gravity.END;
        }
        if ((gravity & FLAG_GRAVITY_TOP) == FLAG_GRAVITY_TOP) {
            r = r | Gravity.TOP;
        }
        if ((gravity & FLAG_GRAVITY_BOTTOM) == FLAG_GRAVITY_BOTTOM) {
            r = r | Gravity.BOTTOM;
        }
        if ((gravity & FLAG_GRAVITY_CENTER_HORIZONTAL) == FLAG_GRAVITY_CENTER_HORIZONTAL) {
            r = r | Gravity.CENTER_HORIZONTAL;
        }
        if ((gravity & FLAG_GRAVITY_CENTER_VERTICAL) == FLAG_GRAVITY_CENTER_VERTICAL) {
            r = r | Gravity.CENTER_VERTICAL;
        }
        setGravity(r);
    }

    void applyTextStyle() {
        // Bit 1 (TYPEFACE_ITALIC) decides wrapping: set gives multi-line, clear forces a single
        // line.
        if ((textFlags & BitmapTextView.TYPEFACE_ITALIC) == BitmapTextView.TYPEFACE_ITALIC) {
            setSingleLine(false);
        } else {
            setSingleLine(true);
        }

        int style = Typeface.NORMAL;
        if ((textFlags & BitmapTextView.FLAG_BOLD) == BitmapTextView.FLAG_BOLD) {
            style = style | Typeface.BOLD;
        }
        if ((textFlags & BitmapTextView.FLAG_ITALIC) == BitmapTextView.FLAG_ITALIC) {
            style = style | Typeface.ITALIC;
        }
        // Underline is only switched on here; a paint that is already underlined stays so when the
        // flag is clear.
        if ((textFlags & BitmapTextView.FLAG_UNDERLINE) == BitmapTextView.FLAG_UNDERLINE) {
            TextPaint paint = this.getPaint();
            paint.setUnderlineText(true);
        }
        // A null family keeps the default typeface with the chosen style, e.g. textFlags 768 gives
        // BOLD_ITALIC.
        setTypeface(null, style);
    }

    public void setupView() {
        this.setWidth(width);
        this.setHeight(height);
        this.setText(text);
        // Size is in raw pixels, not scaled by display density.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.setLineSpacing(lineSpacingExtra, 1.0f);
        // setLetterSpacing takes ems, so the pixel value is divided by the text size, e.g. 4 px at
        // 20 px is 0.2; textSize must be non-zero for a finite value.
        this.setLetterSpacing(letterSpacingPx / textSize);
        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // White text on a removed background means only the glyphs land on the transparent bitmap.
        this.setTextColor(getResources().getColor(android.R.color.white));
        this.setBackgroundResource(0);
        applyGravity();
        applyTextStyle();
    }

    public Bitmap renderBitmap() {
        // Same draw sequence as toRgbaBytes, but hands back the Bitmap itself.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        this.layout(0, 0, width, height);
        this.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        this.draw(canvas);

        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);

        return bitmap;
    }

    /**
     * Set only by the long constructor; setupView reads the text-related ones, so changing them
     * afterwards has no effect on the view until setupView runs again.
     */
    private String text;
    private int width;
    private int height;
    private byte[] data;
    private int paddingLeft;
    private int paddingBottom;
    private int paddingRight;
    private int paddingTop;
    private String fontFamily;
    private float textSize;
    private float extraScale;
    private int textFlags;
    private float letterSpacingPx;
    private float lineSpacingExtra;
    private int shadowColor;
    private int gravity;
}
