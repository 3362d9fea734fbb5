/*
 * An AppCompat EditText that forwards every selection change to one optional listener and takes
 * over the context-menu paste. The paste inserts trimmed clipboard text, run through the smiley
 * converter, in place of the current selection; all other menu actions keep their default
 * behaviour.
 */
package com.bellelin.imm.ui.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.bellelin.imm.function.BAChatSmiley;

public class BAEditText extends AppCompatEditText
{

    public static interface SelectionChangeListener
    {
        public void onSelectionChanged(int selStart, int selEnd);
    }

    protected SelectionChangeListener mListener;

    public void setOnSelectionChangeListener(SelectionChangeListener listener)
    {
        mListener = listener;
    }

    public BAEditText(Context context)
    {
        super(context);
    }

    public BAEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BAEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd)
    {
        super.onSelectionChanged(selStart, selEnd);
        if (mListener != null)
        {
            mListener.onSelectionChanged(selStart, selEnd);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id)
    {
        switch (id)
        {
        case android.R.id.paste:
            // Paste clipboard text with smiley codes converted, replacing any selection
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            String pasteStr = cmb.getText().toString().trim();
            // The selection ends can come in either order when text is selected backwards; e.g.
            // start 7 and end 3 give start 3 and end 7, so the range 3–7 is deleted and the
            // converted text goes in at 3.
            int start = Math.min(getSelectionStart(), getSelectionEnd());
            int end = Math.max(getSelectionStart(), getSelectionEnd());
            Editable editor = getEditableText();
            if (start != end)
            {
                editor.delete(start, end);
            }
            editor.insert(start, BAChatSmiley.getInstance().strToSmiley(pasteStr));

            // Returning true marks the paste as handled, so the default paste does not also insert
            // the raw clipboard text.
            return true;
        default:
            break;
        }

        return super.onTextContextMenuItem(id);
    }
}
