/*
 * A cancellable dialog with no title and a transparent window background that shows a fixed layout
 * and puts the given state text into its text view.
 */
package com.jalsavio.liboa;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private TextView TvState;
    private int colorResource = android.R.color.transparent;

    public LoadingDialog(Context context, String state) {
        super(context);
        // Called before setContentView, because window features must be requested before any
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(colorResource);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.dialog_loading1);
        TvState = (TextView)findViewById(R.id.tv_dialog_state);
        TvState.setText(state);
    }
}
