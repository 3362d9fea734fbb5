/*
 * Binds MZTLoginActivity's view fields to the views in the source layout and routes clicks from
 * nine views to the activity's single onClick(View). It implements ButterKnife's Unbinder: the
 * constructor looks up each required view by id and casts it to its field's type, and unbind later
 * clears those fields and listeners. Views that only need a click listener are held in private
 * fields here, so unbind can still reach them. The expected order is one construction followed by
 * one unbind; a second unbind throws.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import net.quamebex.android.mztapp.R;
import net.quamebex.base.myview.EditTextWithDel;
import net.quamebex.base.myview.SelectTextView;

public class MZTLoginActivity_ViewBinding<T extends MZTLoginActivity> implements Unbinder {
  /**
   * Becomes null after unbind; unbind checks it to detect a repeated call.
   */
  protected T target;

  /**
   * Each of these nine references is kept so unbind can remove the click listener set on that
   * view.
   */
  private View ivCloseView;

  private View stvPersonView;

  private View stvCorporationView;

  private View tvChangeLoginTypeView;

  private View tvGetMessageCodeView;

  private View tvPwdFindbackView;

  private View llCompanyCodeView;

  private View tvLoginView;

  private View tvRegisterView;

  /**
   * The target's view fields are assigned directly, so they must be visible from this package.
   * Every id used below must exist in source, or the lookup throws and the description text names
   * the missing field or method.
   */
  public MZTLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the id is not found; castView
    // then checks that the same view has the field's type.
    view = Utils.findRequiredView(source, R.ViewId.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.ViewId.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs the re-enable step posted by the first click, then calls doClick. Every bound view
    // forwards to the same target.onClick, which has to tell views apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Fields with no click handler are looked up and cast in a single call, and no reference is
    // kept here.
    target.rlLegalPerson = Utils.findRequiredViewAsType(source, R.ViewId.rl_legal_person, "field 'rlLegalPerson'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.ViewId.stv_login_person, "field 'stvPerson' and method 'onClick'");
    target.stvPerson = Utils.castView(view, R.ViewId.stv_login_person, "field 'stvPerson'", SelectTextView.class);
    stvPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewId.stv_login_corporation, "field 'stvCorporation' and method 'onClick'");
    target.stvCorporation = Utils.castView(view, R.ViewId.stv_login_corporation, "field 'stvCorporation'", SelectTextView.class);
    stvCorporationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etUserName = Utils.findRequiredViewAsType(source, R.ViewId.et_user_name, "field 'etUserName'", EditTextWithDel.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.ViewId.et_password, "field 'etPassword'", EditTextWithDel.class);
    target.etMessageCode = Utils.findRequiredViewAsType(source, R.ViewId.et_message_code, "field 'etMessageCode'", EditTextWithDel.class);
    target.llTypePassword = Utils.findRequiredViewAsType(source, R.ViewId.ll_type_password, "field 'llTypePassword'", LinearLayout.class);
    target.llTypeMessageCode = Utils.findRequiredViewAsType(source, R.ViewId.ll_type_message_code, "field 'llTypeMessageCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.ViewId.tv_change_login_type, "field 'tvChangeLoginType' and method 'onClick'");
    target.tvChangeLoginType = Utils.castView(view, R.ViewId.tv_change_login_type, "field 'tvChangeLoginType'", TextView.class);
    tvChangeLoginTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewId.tv_get_message_code, "field 'tvGetMessageCode' and method 'onClick'");
    target.tvGetMessageCode = Utils.castView(view, R.ViewId.tv_get_message_code, "field 'tvGetMessageCode'", TextView.class);
    tvGetMessageCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.ViewId.tv_name, "field 'tvName'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.ViewId.iv_logo, "field 'ivLogo'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.ViewId.tvPwdFindback, "field 'tvPwdFindback' and method 'onClick'");
    target.tvPwdFindback = Utils.castView(view, R.ViewId.tvPwdFindback, "field 'tvPwdFindback'", TextView.class);
    tvPwdFindbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivCompanyCode = Utils.findRequiredViewAsType(source, R.ViewId.ivCompanyCode, "field 'ivCompanyCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.ViewId.llCompanyCode, "field 'llCompanyCode' and method 'onClick'");
    target.llCompanyCode = Utils.castView(view, R.ViewId.llCompanyCode, "field 'llCompanyCode'", LinearLayout.class);
    llCompanyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvCompanyCode = Utils.findRequiredViewAsType(source, R.ViewId.rvCompanyCode, "field 'rvCompanyCode'", RecyclerView.class);
    target.etUniformCode = Utils.findRequiredViewAsType(source, R.ViewId.et_uniform_code, "field 'etUniformCode'", TextView.class);
    // tv_login and tv_register have no field on target; only a listener is bound, so the local
    // references below are the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.ViewId.tv_login, "method 'onClick'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewId.tv_register, "method 'onClick'");
    tvRegisterView = view;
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
    // A second unbind throws because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field the constructor assigned, so the activity no longer holds the views after
    // unbinding.
    target.ivClose = null;
    target.rlLegalPerson = null;
    target.stvPerson = null;
    target.stvCorporation = null;
    target.etUserName = null;
    target.etPassword = null;
    target.etMessageCode = null;
    target.llTypePassword = null;
    target.llTypeMessageCode = null;
    target.tvChangeLoginType = null;
    target.tvGetMessageCode = null;
    target.tvName = null;
    target.ivLogo = null;
    target.tvPwdFindback = null;
    target.ivCompanyCode = null;
    target.llCompanyCode = null;
    target.rvCompanyCode = null;
    target.etUniformCode = null;

    // The listeners capture target, so they are removed first to break the link from each view
    // back to the activity, and then the references are dropped.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    stvPersonView.setOnClickListener(null);
    stvPersonView = null;
    stvCorporationView.setOnClickListener(null);
    stvCorporationView = null;
    tvChangeLoginTypeView.setOnClickListener(null);
    tvChangeLoginTypeView = null;
    tvGetMessageCodeView.setOnClickListener(null);
    tvGetMessageCodeView = null;
    tvPwdFindbackView.setOnClickListener(null);
    tvPwdFindbackView = null;
    llCompanyCodeView.setOnClickListener(null);
    llCompanyCodeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;

    // Set last; this null is what makes a repeated unbind throw.
    this.target = null;
  }
}
