/*
 * An edit field with the same listener wrapping as the clear-icon field but no icon. Click and
 * focus listeners are installed on the superclass at construction, and the public setters only
 * store the caller's listener. The wrappers call that listener before firing the edit-touch
 * callback.
 */
package net.melvono.base.myview.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import net.melvono.base.myinterface.OnEditTouchListener;

public class MyEditText extends AppCompatEditText {
    private Context context;
    private boolean isFocus;
    private OnClickListener onClickListener;
    private OnFocusChangeListener onFocusChangeListener;
    private OnEditTouchListener onEditTouchListener;

    public MyEditText(Context context) {
        super(context);
        init(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
    }

    private void initView() {
    }

    private void initListener() {
        // Clicks while already focused report an edit touch; the first click on an unfocused field
        // is reported through the focus wrapper instead, once focus arrives.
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
            // The check compares against the previous focus state before it is overwritten below,
            // so the callback runs only when focus is gained, not on repeated true events.
            if (!isFocus && hasFocus) {
                if (onEditTouchListener != null) {
                    onEditTouchListener.onTouch(v);
                }
            }
            isFocus = hasFocus;
        });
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
