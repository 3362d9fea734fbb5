/*
 * Consumes touches while a more menu is open. A press made while the adapter reports an open menu
 * is consumed and marked with the mode's setLoaded flag. The matching release or cancel clears
 * that flag and is consumed too. Other touches pass through unconsumed.
 */
package app.attachment.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode;

public class TouchListener implements View.OnTouchListener {
    public final RD_AttachmentMode mode;

    public TouchListener(RD_AttachmentMode mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // getActionMasked strips the pointer index bits, so the cases compare only the action
        // itself.
        int maskedAction = MotionEventCompat.getActionMasked(event);
        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.d("RD_AttachmentMode", "onTouch ACTION_DOWN is called");
                if (RD_AttachmentMode.getAdapter(mode).findMoreMenuIndex() != -1) {
                    RD_AttachmentMode.setLoaded(mode, true);
                    return true;
                }
                // fall through
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (RD_AttachmentMode.isLoaded(mode)) {
                    RD_AttachmentMode.setLoaded(mode, false);
                    return true;
                } else {
                    return false;
                }
        }

        return false;
    }
}
