/*
 * Fills MZTAddAddressActivity's view fields from a root view and sends clicks on the submit button
 * and the city and area rows to its onClick. The constructor must run before the activity reads
 * those fields. unbind undoes everything and may be called only once.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTAddAddressActivity_ViewBinding<T extends MZTAddAddressActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View submitView;
  private View cityView;
  private View areaView;

  /**
   * Each lookup is required, so a layout missing one of these IDs fails here instead of leaving a
   * null field. Clicks go through DebouncingOnClickListener, which ignores repeat clicks in quick
   * succession.
   */
  public MZTAddAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvCity = Utils.findRequiredViewAsType(source, R.ViewId.tv_city, "field 'tvCity'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.ViewId.tv_area, "field 'tvArea'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.ViewId.et_address, "field 'etAddress'", EditText.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.ViewId.tv_msg, "field 'tvMsg'", TextView.class);
    View view = Utils.findRequiredView(source, R.ViewId.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.ViewId.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewId.ll_city, "field 'llCity' and method 'onClick'");
    target.llCity = Utils.castView(view, R.ViewId.ll_city, "field 'llCity'", LinearLayout.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewId.ll_area, "field 'llArea' and method 'onClick'");
    target.llArea = Utils.castView(view, R.ViewId.ll_area, "field 'llArea'", LinearLayout.class);
    areaView = view;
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
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCity = null;
    target.tvArea = null;
    target.etAddress = null;
    target.tvMsg = null;
    target.tvSubmit = null;
    target.llCity = null;
    target.llArea = null;

    // Removing the listeners stops the views from keeping the activity reachable through target.
    submitView.setOnClickListener(null);
    submitView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    areaView.setOnClickListener(null);
    areaView = null;

    this.target = null;
  }
}
