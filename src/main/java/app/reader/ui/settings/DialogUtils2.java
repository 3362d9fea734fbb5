/*
 * Builds and shows a two-button confirmation dialog, themed with MyCustomDialog, whose message is
 * one black text view inside a linear layout. The caller supplies the message, both button labels
 * and both click listeners, and gets back a dialog that is already on screen.
 */
package app.reader.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivabex.uiextensions.R;

import app.ofd.freetext.util.DisplayUtils;

public class DialogUtils2 {

    /**
     * Returns the result of builder.show(), so the dialog is visible when the caller receives it.
     * A null listener still leaves its button closing the dialog.
     */
    public static android.app.AlertDialog showConfirmDialog(
            Context mContext,
            String content,
            String positive,
            DialogInterface.OnClickListener onPositiveListener,
            String negative,
            DialogInterface.OnClickListener onNegativeListener) {

        android.app.AlertDialog.Builder builder;

        builder = new android.app.AlertDialog.Builder(
                mContext, R.style.MyCustomDialog);

        LinearLayout linearLayout = new LinearLayout(mContext);
        TextView hint = new TextView(mContext);

        hint.setTextColor(Color.BLACK);
        hint.setTextSize(18);
        hint.setText(content);

        LinearLayout.LayoutParams hintparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Insets the message 20dp on the left and right and 26dp from the top, with no bottom
        // margin, converting each dp value to pixels for this context.
        hintparams.setMargins(
                DisplayUtils.dpToPx(mContext, 20),
                DisplayUtils.dpToPx(mContext, 26),
                DisplayUtils.dpToPx(mContext, 20),
                0);
        hint.setLayoutParams(hintparams);
        linearLayout.addView(hint);

        builder.setCancelable(true);
        builder.setView(linearLayout);
        builder.setPositiveButton(positive, onPositiveListener);
        builder.setNegativeButton(negative, onNegativeListener);
        return builder.show();
    }
}
