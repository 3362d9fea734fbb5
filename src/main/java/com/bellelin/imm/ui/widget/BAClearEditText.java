package com.bellelin.imm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input field of the IM screens (cleared by the user with the keyboard).
 */
public class BAClearEditText extends AppCompatEditText {

    public BAClearEditText(Context context) {
        super(context);
    }

    public BAClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BAClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
