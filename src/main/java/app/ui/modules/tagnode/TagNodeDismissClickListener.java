/*
 * Closes a mode's window on click, using the one returned by TagNodeMode.i1llllllllllllliJllllllJ,
 * and calls dismiss only while that window is showing.
 */
package app.ui.modules.tagnode;

import android.view.View;

import com.mivabex.uiextensions.modules.tagnode.TagNodeMode;

public class TagNodeDismissClickListener implements View.OnClickListener {
    public final TagNodeMode mode;

    public TagNodeDismissClickListener(TagNodeMode mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (TagNodeMode.i1llllllllllllliJllllllJ(mode).isShowing()) {
            TagNodeMode.i1llllllllllllliJllllllJ(mode).dismiss();
        }
    }
}
