/*
 * Connects the four fields of BAMessageConfirmationActivity to their views. Clicks on the timer
 * and confirm buttons go to its single onClick, which branches on the view ID.
 * DebouncingOnClickListener drops clicks that follow one another too closely. The two clickable
 * views are kept so unbind can detach their listeners after nulling the fields.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BAClearTextView;

public class BAMessageConfirmationActivity_ViewBinding implements Unbinder {
  private BAMessageConfirmationActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it, like timerView below.
   */
  private View sureView;

  private View timerView;

  public BAMessageConfirmationActivity_ViewBinding(BAMessageConfirmationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BAMessageConfirmationActivity_ViewBinding(final BAMessageConfirmationActivity target,
      View source) {
    this.target = target;

    View view;
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.ViewIds.mc_phone, "field 'phoneNumber'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.ViewIds.mc_code, "field 'code'", BAClearTextView.class);
    // One lookup serves both the field and the click binding; castView checks the type and names
    // the field in its error message.
    view = Utils.findRequiredView(source, R.ViewIds.mc_timer, "field 'timerBtn' and method 'onClick'");
    target.timerBtn = Utils.castView(view, R.ViewIds.mc_timer, "field 'timerBtn'", Button.class);
    timerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewIds.btn_sure, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = Utils.castView(view, R.ViewIds.btn_sure, "field 'sureBtn'", Button.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BAMessageConfirmationActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumber = null;
    target.code = null;
    target.timerBtn = null;
    target.sureBtn = null;

    // The listeners capture the activity to call its onClick, so they are removed before the view
    // references are dropped.
    timerView.setOnClickListener(null);
    timerView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
