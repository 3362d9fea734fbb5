/*
 * Binds the security-question screen's label and answer field into MZTVerifySecretActivity and
 * routes clicks on the question row and the verify button to its onClick(View). unbind clears both
 * fields, detaches both listeners and throws if it is called again.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTVerifySecretActivity_ViewBinding<T extends MZTVerifySecretActivity> implements Unbinder {
  protected T target;

  /**
   * The question row is clickable but has no field on the activity, so only this reference remains
   * for unbind.
   */
  private View viewSecretQuestion;

  private View viewVerify;

  public MZTVerifySecretActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.ViewId.tv_secret_question, "field 'tvQuestion'", TextView.class);
    target.etAnswer = Utils.findRequiredViewAsType(source, R.ViewId.et_secret_answer, "field 'etAnswer'", EditText.class);
    // The whole ll_secret_question row, not just the label inside it, opens the question picker.
    view = Utils.findRequiredView(source, R.ViewId.ll_secret_question, "method 'onClick'");
    viewSecretQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewId.tv_verify, "method 'onClick'");
    viewVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvQuestion = null;
    target.etAnswer = null;

    viewSecretQuestion.setOnClickListener(null);
    viewSecretQuestion = null;
    viewVerify.setOnClickListener(null);
    viewVerify = null;

    this.target = null;
  }
}
