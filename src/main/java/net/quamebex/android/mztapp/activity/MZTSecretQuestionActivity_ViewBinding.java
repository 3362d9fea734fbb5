/*
 * Connects the activity's rvQuestion field to the RecyclerView with id rv_question in the given
 * view tree, and clears that field again on unbind. The constructor needs a source view that holds
 * that id.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

/**
 * Binds the question list.
 */
public class MZTSecretQuestionActivity_ViewBinding<T extends MZTSecretQuestionActivity> implements Unbinder {
  protected T target;

  public MZTSecretQuestionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvQuestion = Utils.findRequiredViewAsType(source, R.ViewId.rv_question, "field 'rvQuestion'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvQuestion = null;

    this.target = null;
  }
}
