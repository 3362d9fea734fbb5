/*
 * Butter Knife binding for the verification-method screen. It attaches debouncing click listeners
 * on the three option rows that all call the activity's onClick. Only ll_verify_c is also stored
 * on the activity, as llVerifyC, because initView toggles its visibility. unbind detaches
 * everything and may run only once.
 */
package net.quamebex.android.mztapp.activity.verify;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTSelectVerifyActivity_ViewBinding<T extends MZTSelectVerifyActivity> implements Unbinder {
  protected T target;

  private View llVerifyAView;

  private View llVerifyBView;

  private View llVerifyCView;

  public MZTSelectVerifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // A missing id throws here, and the description names both the field and the method bound to
    // it.
    view = Utils.findRequiredView(source, R.id.ll_verify_c, "field 'llVerifyC' and method 'onClick'");
    target.llVerifyC = Utils.castView(view, R.id.ll_verify_c, "field 'llVerifyC'", LinearLayout.class);
    llVerifyCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Rows a and b are bound for clicks only; their views are kept in this class so unbind can
    // detach them.
    view = Utils.findRequiredView(source, R.id.ll_verify_a, "method 'onClick'");
    llVerifyAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_verify_b, "method 'onClick'");
    llVerifyBView = view;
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
    // A repeated unbind throws, since target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llVerifyC = null;

    llVerifyCView.setOnClickListener(null);
    llVerifyCView = null;
    llVerifyAView.setOnClickListener(null);
    llVerifyAView = null;
    llVerifyBView.setOnClickListener(null);
    llVerifyBView = null;
  }
}
