/*
 * Connects the delete entry's clicks to MZTSafeCenterActivity.onClick and removes that link in
 * unbind, which throws if it is called twice. The constructor throws if tv_goto_delete is missing
 * from the source view.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTSafeCenterActivity_ViewBinding<T extends MZTSafeCenterActivity> implements Unbinder {
  protected T target;

  /**
   * The only reference to the clicked view, since the activity keeps no field for it; unbind uses
   * it to remove the listener.
   */
  private View viewTvGotoDelete;

  public MZTSafeCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_goto_delete, "method 'onClick'");
    viewTvGotoDelete = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewTvGotoDelete.setOnClickListener(null);
    viewTvGotoDelete = null;

    this.target = null;
  }
}
