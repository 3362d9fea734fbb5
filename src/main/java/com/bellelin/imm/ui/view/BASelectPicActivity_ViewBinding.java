/*
 * Wires a BASelectPicActivity to its layout. The constructor finds a selected-picture image, eight
 * default-picture images and a confirm button under a root view, and stores the nine images in the
 * activity's fields. It sends every click on the eight default images and on the button to the
 * activity's single onClick(View). The view references kept here exist so that unbind() can later
 * remove the same listeners. unbind() may run only once after construction; a second call throws
 * because target is already null.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class BASelectPicActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is also how a repeated unbind call is detected.
   */
  private BASelectPicActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view; the other viewDefaultPic
   * fields and viewEnsureBtn play the same role for their views.
   */
  private View viewDefaultPic1;

  private View viewDefaultPic2;

  private View viewDefaultPic3;

  private View viewDefaultPic4;

  private View viewDefaultPic5;

  private View viewDefaultPic6;

  private View viewDefaultPic7;

  private View viewDefaultPic8;

  private View viewEnsureBtn;

  /**
   * Searches from the window's decor view, so setContentView must already have run, or the
   * required lookups below fail.
   */
  public BASelectPicActivity_ViewBinding(BASelectPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; any id missing under it makes the required lookup
   * throw, with the quoted description naming the field or method involved.
   */
  public BASelectPicActivity_ViewBinding(final BASelectPicActivity target, View source) {
    this.target = target;

    View view;
    target.ivSelectedPic = Utils.findRequiredViewAsType(source, R.ViewIds.iv_selected_pic, "field 'ivSelectedPic'", ImageView.class);
    // One view is both stored in a field and given a listener, so the lookup description names
    // both uses.
    view = Utils.findRequiredView(source, R.ViewIds.iv_default_pic_1, "field 'ivDefaultPic1' and method 'onClick'");
    target.ivDefaultPic1 = Utils.castView(view, R.ViewIds.iv_default_pic_1, "field 'ivDefaultPic1'", ImageView.class);
    viewDefaultPic1 = view;
    // The debouncing listener ignores further clicks on debounced views until the main thread has
    // handled the click already taken, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same onClick, so the activity must tell the views apart by
        // the id of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewIds.iv_default_pic_2, "field 'ivDefaultPic2' and method 'onClick'");
    target.ivDefaultPic2 = Utils.castView(view, R.ViewIds.iv_default_pic_2, "field 'ivDefaultPic2'", ImageView.class);
    viewDefaultPic2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewIds.iv_default_pic_3, "field 'ivDefaultPic3' and method 'onClick'");
    target.ivDefaultPic3 = Utils.castView(view, R.ViewIds.iv_default_pic_3, "field 'ivDefaultPic3'", ImageView.class);
    viewDefaultPic3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewIds.iv_default_pic_4, "field 'ivDefaultPic4' and method 'onClick'");
    target.ivDefaultPic4 = Utils.castView(view, R.ViewIds.iv_default_pic_4, "field 'ivDefaultPic4'", ImageView.class);
    viewDefaultPic4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewIds.iv_default_pic_5, "field 'ivDefaultPic5' and method 'onClick'");
    target.ivDefaultPic5 = Utils.castView(view, R.ViewIds.iv_default_pic_5, "field 'ivDefaultPic5'", ImageView.class);
    viewDefaultPic5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewIds.iv_default_pic_6, "field 'ivDefaultPic6' and method 'onClick'");
    target.ivDefaultPic6 = Utils.castView(view, R.ViewIds.iv_default_pic_6, "field 'ivDefaultPic6'", ImageView.class);
    viewDefaultPic6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewIds.iv_default_pic_7, "field 'ivDefaultPic7' and method 'onClick'");
    target.ivDefaultPic7 = Utils.castView(view, R.ViewIds.iv_default_pic_7, "field 'ivDefaultPic7'", ImageView.class);
    viewDefaultPic7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewIds.iv_default_pic_8, "field 'ivDefaultPic8' and method 'onClick'");
    target.ivDefaultPic8 = Utils.castView(view, R.ViewIds.iv_default_pic_8, "field 'ivDefaultPic8'", ImageView.class);
    viewDefaultPic8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The confirm button gets no field on the activity; it is looked up only to attach the
    // listener, so its only reference is viewEnsureBtn.
    view = Utils.findRequiredView(source, R.ViewIds.btn_ensure_btn, "method 'onClick'");
    viewEnsureBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the activity's fields can still be cleared after this.target is nulled
    // on the next lines.
    BASelectPicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields lets the views be released even if the activity object
    // is still held.
    target.ivSelectedPic = null;
    target.ivDefaultPic1 = null;
    target.ivDefaultPic2 = null;
    target.ivDefaultPic3 = null;
    target.ivDefaultPic4 = null;
    target.ivDefaultPic5 = null;
    target.ivDefaultPic6 = null;
    target.ivDefaultPic7 = null;
    target.ivDefaultPic8 = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the activity and would keep it reachable from its view.
    viewDefaultPic1.setOnClickListener(null);
    viewDefaultPic1 = null;
    viewDefaultPic2.setOnClickListener(null);
    viewDefaultPic2 = null;
    viewDefaultPic3.setOnClickListener(null);
    viewDefaultPic3 = null;
    viewDefaultPic4.setOnClickListener(null);
    viewDefaultPic4 = null;
    viewDefaultPic5.setOnClickListener(null);
    viewDefaultPic5 = null;
    viewDefaultPic6.setOnClickListener(null);
    viewDefaultPic6 = null;
    viewDefaultPic7.setOnClickListener(null);
    viewDefaultPic7 = null;
    viewDefaultPic8.setOnClickListener(null);
    viewDefaultPic8 = null;
    viewEnsureBtn.setOnClickListener(null);
    viewEnsureBtn = null;
  }
}
