/*
 * Connects the activity's etInfo field to the EditText with id et_info in the given view tree, and
 * clears that field again on unbind. The constructor needs a source view that holds that id.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

/**
 * Binds the single input field (user name or e-mail).
 */
public class MZTModifyInfoActivity_ViewBinding<T extends MZTModifyInfoActivity> implements Unbinder {
  protected T target;

  public MZTModifyInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etInfo = Utils.findRequiredViewAsType(source, R.ViewId.et_info, "field 'etInfo'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etInfo = null;

    this.target = null;
  }
}
