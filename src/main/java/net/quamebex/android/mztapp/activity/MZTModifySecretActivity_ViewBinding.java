/*
 * Connects the activity's six question and answer fields to their views and routes clicks on the
 * three slot rows and the submit button to the activity's onClick. The constructor looks up each
 * view by id and keeps the clickable ones in fields, so that unbind can later detach their
 * listeners, clear the activity's fields and drop the reference to the activity.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

/**
 * butterknife绑定类
 */
public class MZTModifySecretActivity_ViewBinding<T extends MZTModifySecretActivity> implements Unbinder {

	/**
	 * Set to null by unbind; a null value marks the bindings as already released.
	 */
	protected T target;

	/**
	 * Kept only so unbind can remove the click listener set on this view.
	 */
	private View llSecretQuestion1View;

	private View llSecretQuestion2View;

	private View llSecretQuestion3View;

	private View tvSubmitView;

	public MZTModifySecretActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// The description strings name the field or method in the error raised when a required
		// view is missing from the layout.
		target.tvQuestion1 = Utils.findRequiredViewAsType(source, R.ViewId.tv_secret_question1, "field 'tvQuestion1'", TextView.class);
		target.etAnswer1 = Utils.findRequiredViewAsType(source, R.ViewId.et_secret_answer1, "field 'etAnswer1'", EditText.class);
		target.tvQuestion2 = Utils.findRequiredViewAsType(source, R.ViewId.tv_secret_question2, "field 'tvQuestion2'", TextView.class);
		target.etAnswer2 = Utils.findRequiredViewAsType(source, R.ViewId.et_secret_answer2, "field 'etAnswer2'", EditText.class);
		target.tvQuestion3 = Utils.findRequiredViewAsType(source, R.ViewId.tv_secret_question3, "field 'tvQuestion3'", TextView.class);
		target.etAnswer3 = Utils.findRequiredViewAsType(source, R.ViewId.et_secret_answer3, "field 'etAnswer3'", EditText.class);

		view = Utils.findRequiredView(source, R.ViewId.ll_secret_question1, "method 'onClick'");
		llSecretQuestion1View = view;
		// The debouncing listener drops a click that arrives right after another one, which helps
		// keep a fast double tap from running onClick twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});

		view = Utils.findRequiredView(source, R.ViewId.ll_secret_question2, "method 'onClick'");
		llSecretQuestion2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});

		view = Utils.findRequiredView(source, R.ViewId.ll_secret_question3, "method 'onClick'");
		llSecretQuestion3View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});

		view = Utils.findRequiredView(source, R.ViewId.tv_submit, "method 'onClick'");
		tvSubmitView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second call fails here, since the first call sets target to null at its end.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.tvQuestion1 = null;
		target.etAnswer1 = null;
		target.tvQuestion2 = null;
		target.etAnswer2 = null;
		target.tvQuestion3 = null;
		target.etAnswer3 = null;

		// Removing the listeners stops the anonymous listener objects, which hold the activity,
		// from staying reachable through these views.
		llSecretQuestion1View.setOnClickListener(null);
		llSecretQuestion1View = null;
		llSecretQuestion2View.setOnClickListener(null);
		llSecretQuestion2View = null;
		llSecretQuestion3View.setOnClickListener(null);
		llSecretQuestion3View = null;
		tvSubmitView.setOnClickListener(null);
		tvSubmitView = null;

		this.target = null;
	}
}
