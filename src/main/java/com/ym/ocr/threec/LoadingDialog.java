/*
 * Shows a title-less dialog on a transparent window background with a caller-supplied status line.
 * Back can dismiss it, but touching outside cannot.
 */
package com.ym.ocr.threec;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.ym.ocr.sample.threec.R;

public class LoadingDialog extends Dialog {

	private TextView TvState;
	private int colorResource = android.R.color.transparent;

	public LoadingDialog(Context context, String state) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(colorResource);
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		setContentView(R.layout.dialog_loading1);
		TvState = (TextView) findViewById(R.id.tv_dialog_state);
		TvState.setText(state);
	}
}
