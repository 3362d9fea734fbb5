/*
 * Forwards a tap on an ink list entry to the holder's item-click handling, ignoring rapid repeat
 * taps.
 */
package app.signature;

import android.view.View;

import com.mivabex.uiextensions.signature.SignInkItem;
import com.mivabex.uiextensions.utils.AppUtil;

public class InkAnnotData implements View.OnClickListener {
    public final TypewriterToolHandler.InkListHolder holder;
    public final SignInkItem inkItem;

    public InkAnnotData(TypewriterToolHandler.InkListHolder holder, SignInkItem inkItem) {
        this.holder = holder;
        this.inkItem = inkItem;
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        TypewriterToolHandler.InkListHolder.handleItemClick(holder, inkItem);
    }
}
