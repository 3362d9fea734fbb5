/*
 * A text view showing one contact level's name, followed by " >" unless it is the last step.
 * Clicks pass that level's contact to the listener; the last step ignores them.
 */
package com.bellelin.imm.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.bellelin.imm.data.BAContact;

/**
 * One step of the contact breadcrumb ("Company > Office > ..."): the level's name, clickable
 * unless it is the last step.
 */
public class BANavigateView extends AppCompatTextView {

    public interface onNavigateItemClickListener {
        void onNavigateClick(BAContact contact);
    }

    private BAContact contact;
    private boolean end;
    private onNavigateItemClickListener listener;

    public BANavigateView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(8, 0, 8, 0);
        // The end flag and the listener are checked at click time, so both can be set in any order
        // after construction.
        setOnClickListener(v -> {
            if (!end && listener != null) {
                listener.onNavigateClick(contact);
            }
        });
    }

    public void setContact(BAContact contact) {
        this.contact = contact;
        setText(end ? contact.getName() : contact.getName() + " >");
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
        setTextColor(end ? Color.DKGRAY : Color.rgb(0x21, 0x96, 0xF3));
        setTypeface(null, end ? Typeface.BOLD : Typeface.NORMAL);
        // Rewrites the text so the " >" suffix follows the new end state. This lets setContact and
        // setEnd be called in either order.
        if (contact != null) {
            setContact(contact);
        }
    }

    public void setNavigateItemClickListener(onNavigateItemClickListener listener) {
        this.listener = listener;
    }
}
