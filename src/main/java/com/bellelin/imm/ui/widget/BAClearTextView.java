/*
 * A plain AppCompatEditText with the three standard constructors, so it can be created in code or
 * inflated from layouts; it adds no behaviour of its own.
 */
package com.bellelin.imm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input field of the login screens (account, password, server).
 */
public class BAClearTextView extends AppCompatEditText {

    public BAClearTextView(Context context) {
        super(context);
    }

    public BAClearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BAClearTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
