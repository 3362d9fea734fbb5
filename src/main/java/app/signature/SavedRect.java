/*
 * A toolbar panel whose right margin is taken from the pad horizontal right-margin dimension
 * resource.
 */
package app.signature;

import android.content.Context;

import app.core.view.annot.property.ToolbarPanel;

import com.mivabex.uiextensions.R;

public class SavedRect extends ToolbarPanel  {
    public SavedRect(Context context) {
        super(context);
        rightMargin = (int) context.getResources().getDimension(R.dimen.ux_horz_right_margin_pad);
    }
}
