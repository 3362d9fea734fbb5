/*
 * Custom view that holds a random four-character code drawn from a fixed lower-case set. The
 * constructor creates the first code and makes a tap call refreshCode, which replaces the code and
 * invalidates the view so onDraw paints the new one. onDraw renders each character in upper case
 * in a fresh random dark colour, so every redraw changes the colours but keeps the code.
 */
package net.quamebex.base.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Picture captcha: draws four random characters, which the user types back; a tap draws new ones.
 * getVerificationCode gives them in lower case, as the screens compare them.
 */
public class VerificationCodeView extends View {
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyz";
    private static final int LENGTH = 4;
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#E8EEF7"));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCode();
            }
        });
        code = createCode();
    }

    private String createCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }

    public void refreshCode() {
        code = createCode();
        invalidate();
    }

    public String getVerificationCode() {
        return code;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text size and baseline scale with the view's height, at 60% and 70% of it.
        paint.setTextSize(getHeight() * 0.6f);
        // The width is split into LENGTH + 1 steps and character i sits at step * (i + 0.6).
        // Example: a 500 px wide view puts the characters at x = 60, 160, 260 and 360.
        float step = getWidth() / (float) (LENGTH + 1);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            canvas.drawText(String.valueOf(code.charAt(i)).toUpperCase(), step * (i + 0.6f), getHeight() * 0.7f, paint);
        }
    }
}
