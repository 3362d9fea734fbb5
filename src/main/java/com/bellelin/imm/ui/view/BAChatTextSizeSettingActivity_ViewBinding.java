/*
 * Binds the three check-mark images and three row layouts of BAChatTextSizeSettingActivity, and
 * wires each row to the activity's onClick. Each row is looked up once as a plain View, cast to
 * LinearLayout for the field, and also kept in a private field so that unbind can detach its
 * listener later. The listeners are DebouncingOnClickListener instances, which suppress rapid
 * repeat clicks before forwarding to onClick. The one-argument constructor searches the activity
 * window's decor view, so the content view must already be set.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class BAChatTextSizeSettingActivity_ViewBinding implements Unbinder {
  private BAChatTextSizeSettingActivity target;

  private View smallClickView;
  private View normalClickView;
  private View bigClickView;

  public BAChatTextSizeSettingActivity_ViewBinding(BAChatTextSizeSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BAChatTextSizeSettingActivity_ViewBinding(BAChatTextSizeSettingActivity target,
      View source) {
    this.target = target;

    target.ivTextSizeSmall = Utils.findRequiredViewAsType(source, R.id.iv_text_size_small, "field 'ivTextSizeSmall'", ImageView.class);
    View view;
    // One lookup serves both the field and the listener, so the description names both uses for
    // the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.ll_text_size_small, "field 'llTextSizeSmall' and method 'onClick'");
    target.llTextSizeSmall = Utils.castView(view, R.id.ll_text_size_small, "field 'llTextSizeSmall'", LinearLayout.class);
    smallClickView = view;
    // The listener captures target, so until unbind clears it the view keeps a reference to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivTextSizeNormal = Utils.findRequiredViewAsType(source, R.id.iv_text_size_normal, "field 'ivTextSizeNormal'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_text_size_normal, "field 'llTextSizeNormal' and method 'onClick'");
    target.llTextSizeNormal = Utils.castView(view, R.id.ll_text_size_normal, "field 'llTextSizeNormal'", LinearLayout.class);
    normalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivTextSizeBig = Utils.findRequiredViewAsType(source, R.id.iv_text_size_big, "field 'ivTextSizeBig'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_text_size_big, "field 'llTextSizeBig' and method 'onClick'");
    target.llTextSizeBig = Utils.castView(view, R.id.ll_text_size_big, "field 'llTextSizeBig'", LinearLayout.class);
    bigClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BAChatTextSizeSettingActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTextSizeSmall = null;
    target.llTextSizeSmall = null;
    target.ivTextSizeNormal = null;
    target.llTextSizeNormal = null;
    target.ivTextSizeBig = null;
    target.llTextSizeBig = null;

    // Detaching the listeners drops the views' references to the activity that the anonymous
    // listeners captured.
    smallClickView.setOnClickListener(null);
    smallClickView = null;
    normalClickView.setOnClickListener(null);
    normalClickView = null;
    bigClickView.setOnClickListener(null);
    bigClickView = null;
  }
}
