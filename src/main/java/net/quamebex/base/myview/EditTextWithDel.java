/*
 * Edit field with a delete icon that appears only while the field has focus and holds at least one
 * character. Text changes and focus changes both call setDrawable, which picks the icon. A tap
 * released on the icon area clears the text, and that fires the text watcher again, so the icon
 * turns back into the empty one. init runs from each constructor, so the icon is correct from the
 * start.
 */
package net.quamebex.base.myview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.utils.ScreenUtils;

public class EditTextWithDel extends AppCompatEditText {
    /**
     * imgAble is the delete icon and imgUnable the placeholder. Both are loaded once in init and
     * swapped as the right compound drawable.
     */
    private Drawable imgAble, imgUnable;
    private Context mContext;
    /**
     * Set only by the focus listener, so it stays false until the first focus change.
     */
    private boolean isFocus;

    public EditTextWithDel(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        imgUnable = mContext.getResources().getDrawable(R.mipmap.mzt_empty);
        imgAble = mContext.getResources().getDrawable(R.mipmap.mzt_delete);
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                setDrawable();
            }

        });

        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isFocus = hasFocus;
                setDrawable();
            }
        });

        // Without this first call the field would show no right drawable until the first edit or
        // focus change.
        setDrawable();
    }

    private void setDrawable() {
        // Both conditions must hold; losing focus hides the delete icon even when text remains.
        if (length() >= 1 && isFocus) {
            this.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, imgAble, null);
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, imgUnable, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-up action counts, and only while focused, so taps on an unfocused field
        // never clear it.
        if (imgAble != null && event.getAction() == MotionEvent.ACTION_UP && isFocus) {
            int eventX, eventY;
            Rect rect;
            eventX = (int) event.getX();
            eventY = (int) event.getY();
            rect = new Rect();
            // The hit box is 20 dp square, centered vertically. If dp2px(10) gives 20 px and the
            // height is 100, top is 50 - 20 = 30 and bottom is 70.
            int half = this.getHeight() / 2;
            rect.top = half - ScreenUtils.dp2px(mContext, 10);
            rect.bottom = half + ScreenUtils.dp2px(mContext, 10);
            // The right edge sits 2 dp past the content's right edge, inside the right padding,
            // and the box reaches 20 dp to the left of it.
            rect.right = this.getWidth() - this.getPaddingRight() + ScreenUtils.dp2px(mContext, 2);
            rect.left = rect.right - ScreenUtils.dp2px(mContext, 20);
            if (rect.contains(eventX, eventY)) {
                this.setText("");
            }
        }
        // The event always goes on to the superclass, so cursor placement and focus still happen
        // after a clear.
        return super.onTouchEvent(event);
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
