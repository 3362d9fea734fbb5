/*
 * Draws a set image or background through the normal ImageView path; with neither, it draws a
 * filled circle in the chosen colour with one white character on it. setChar stores the character
 * and colour and asks for a redraw.
 */
package tb.mtguiengine.mtgui.module.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A user's avatar: a picture, or the first character of the name on a coloured circle.
 */
public class MtgCharAvatarView extends AppCompatImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mChar = "";
    private int mColor = Color.GRAY;

    public MtgCharAvatarView(Context context) {
        super(context);
    }

    public MtgCharAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChar(String name, int color) {
        mChar = name == null || name.isEmpty() ? "" : name.substring(0, 1);
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A picture loaded into the view, or a background, takes over and the letter circle is not
        // drawn.
        if (getDrawable() != null || getBackground() != null) {
            super.onDraw(canvas);
            return;
        }
        // The circle fills the smaller side: a 90x60 view gives r = 30 centred at (45, 30), text
        // size 30 and a baseline at y = 40, which lowers the glyph to about the middle.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        mPaint.setColor(mColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(r);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mChar, getWidth() / 2f, getHeight() / 2f + r / 3, mPaint);
    }
}
