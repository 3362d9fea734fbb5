/*
 * An edit field that shows a right-hand clear icon while it has focus and holds text, and a
 * placeholder icon otherwise; lifting a touch inside the icon's area empties the text. Focus
 * changes and text edits both go through setDrawable, which swaps the icon only when the HIDE/SHOW
 * state actually changes. Click and focus listeners are installed on the superclass once during
 * construction, and the public setters only store the caller's listener. The installed wrappers
 * call that listener first, then fire the extra edit-touch callback on a click while focused or
 * when focus is first gained.
 */
package net.melvono.base.myview.text;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import net.melvono.base.R;
import net.melvono.base.myabstract.MyTextWatcher;
import net.melvono.base.myinterface.OnEditTouchListener;
import net.melvono.base.utils.ScreenUtils;

/**
 * 带删除图标
 */
public class EditTextWithDel extends AppCompatEditText {
    private static final int DEFAULT = 0;
    private static final int HIDE = 1;
    private static final int SHOW = 2;
    /**
     * Starts as DEFAULT, which matches neither HIDE nor SHOW, so the first setDrawable call always
     * sets an icon and padding.
     */
    private int visible = DEFAULT;
    private Context context;
    private boolean isFocus;
    private Drawable imgEmpty;
    private Drawable imgDelete;
    private OnClickListener onClickListener;
    private OnFocusChangeListener onFocusChangeListener;
    private OnEditTouchListener onEditTouchListener;

    public EditTextWithDel(Context context) {
        super(context);
        init(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        initData(context);
        initView();
        initListener();
    }

    private void initData(Context context) {
        this.context = context;
        this.isFocus = false;
        this.imgEmpty = context.getResources().getDrawable(R.mipmap.empty);
        this.imgDelete = context.getResources().getDrawable(R.mipmap.delete);
    }

    private void initView() {
        setDrawable();
    }

    private void initListener() {
        // This wrapper stays installed for the view's life; click listeners set from outside are
        // held in onClickListener and called from here instead of replacing it.
        super.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
            if (this.isFocus) {
                if (onEditTouchListener != null) {
                    onEditTouchListener.onTouch(v);
                }
            }
        });
        super.setOnFocusChangeListener((v, hasFocus) -> {
            if (onFocusChangeListener != null) {
                onFocusChangeListener.onFocusChange(v, hasFocus);
            }
            // isFocus still holds the old value at this point, so the callback fires only on the
            // false-to-true transition; updating it before this check would suppress the callback.
            if (!isFocus && hasFocus) {
                if (onEditTouchListener != null) {
                    onEditTouchListener.onTouch(v);
                }
            }
            isFocus = hasFocus;
            setDrawable();
        });
        addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                EditTextWithDel.this.setDrawable();
            }
        });
    }

    private void setDrawable() {
        // The hidden state covers both empty text and lost focus; e.g. a focused field with one
        // character shows the clear icon, and the same field after losing focus goes back to the
        // placeholder.
        if (length() < 1 || !isFocus) {
            if (visible != HIDE) {
                visible = HIDE;
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, imgEmpty, null);
                setCompoundDrawablePadding(ScreenUtils.dp2px(context, 5f));
            }
        } else {
            if (this.visible != SHOW) {
                this.visible = SHOW;
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, imgDelete, null);
                setCompoundDrawablePadding(ScreenUtils.dp2px(context, 10f));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (visible == SHOW) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                Rect rect = new Rect();
                // The hit box is 24dp square, vertically centred, with its right edge 4dp beyond
                // the padding edge; e.g. at 2 px per dp, a 300×100 px view with no right padding
                // gives left 260, right 308, top 26 and bottom 74.
                int center = getHeight() / 2;
                rect.top = center - ScreenUtils.dp2px(context, 12);
                rect.bottom = center + ScreenUtils.dp2px(context, 12);
                rect.right = getWidth() - getPaddingRight() + ScreenUtils.dp2px(context, 4);
                rect.left = rect.right - ScreenUtils.dp2px(context, 24);
                if (rect.contains(x, y)) {
                    // Emptying the text runs afterTextChanged, which switches back to the
                    // placeholder icon; the event still goes on to super so normal cursor and
                    // click handling happen.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        onClickListener = l;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        onFocusChangeListener = l;
    }

    public void setOnEditTouchListener(OnEditTouchListener l) {
        onEditTouchListener = l;
    }
}
