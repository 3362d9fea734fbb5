/*
 * Binds the profile screen's layout to MZTPersonCenterActivity. Each listed view is found in
 * source, checked against its class and stored in the activity field named in its message string.
 * Six rows get debounced click listeners that all call target.onClick, which branches on the view
 * id. Four of those rows (account level, mobile, email and used address) are kept only for their
 * listener and have no field on the activity. unbind reverses both parts and may be called only
 * once.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTPersonCenterActivity_ViewBinding<T extends MZTPersonCenterActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can detach this view's click listener.
   */
  private View viewLlAuthStatus;

  private View viewLlLegalpersonElecurl;

  private View viewLlAccountLevel;

  private View viewLlMobileNumber;

  private View viewLlEmail;

  private View viewLlUsedAddress;

  public MZTPersonCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Some fields use an id with a different name: tvLevel reads tv_account_level, tvPhone reads
    // tv_phone_number and ivAddressNext reads iv_used_address_next. A missing id or a wrong view
    // class throws at binding time, and the message names the field.
    target.tvLevel = Utils.findRequiredViewAsType(source, R.ViewId.tv_account_level, "field 'tvLevel'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.ViewId.tv_name, "field 'tvName'", TextView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.ViewId.ll_name, "field 'llName'", LinearLayout.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.ViewId.tv_sex, "field 'tvSex'", TextView.class);
    target.llSex = Utils.findRequiredViewAsType(source, R.ViewId.ll_sex, "field 'llSex'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.ViewId.tv_phone_number, "field 'tvPhone'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.ViewId.tv_email, "field 'tvEmail'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.ViewId.tv_city, "field 'tvCity'", TextView.class);
    target.tvUsedAddress = Utils.findRequiredViewAsType(source, R.ViewId.tv_used_address, "field 'tvUsedAddress'", TextView.class);
    target.ivAddressNext = Utils.findRequiredViewAsType(source, R.ViewId.iv_used_address_next, "field 'ivAddressNext'", ImageView.class);
    target.tvAuthStatus = Utils.findRequiredViewAsType(source, R.ViewId.tv_auth_status, "field 'tvAuthStatus'", TextView.class);
    // llAuthStatus is both a field the activity shows or hides and a click target. It is found
    // once, cast, stored in the field and given a listener.
    view = Utils.findRequiredView(source, R.ViewId.ll_auth_status, "field 'llAuthStatus' and method 'onClick'");
    target.llAuthStatus = Utils.castView(view, R.ViewId.ll_auth_status, "field 'llAuthStatus'", LinearLayout.class);
    viewLlAuthStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSocialCode = Utils.findRequiredViewAsType(source, R.ViewId.tv_social_code, "field 'tvSocialCode'", TextView.class);
    target.tvSocialCodeLabel = Utils.findRequiredViewAsType(source, R.ViewId.tv_social_code_label, "field 'tvSocialCodeLabel'", TextView.class);
    target.tvLedgerName = Utils.findRequiredViewAsType(source, R.ViewId.tv_ledger_name, "field 'tvLedgerName'", TextView.class);
    target.tvLedgerIdcard = Utils.findRequiredViewAsType(source, R.ViewId.tv_ledger_idcard, "field 'tvLedgerIdcard'", TextView.class);
    target.llLedger = Utils.findRequiredViewAsType(source, R.ViewId.ll_ledger, "field 'llLedger'", LinearLayout.class);
    target.llPerson = Utils.findRequiredViewAsType(source, R.ViewId.ll_person, "field 'llPerson'", LinearLayout.class);
    target.tvNameLabel = Utils.findRequiredViewAsType(source, R.ViewId.tv_name_label, "field 'tvNameLabel'", TextView.class);
    target.tvEmailLabel = Utils.findRequiredViewAsType(source, R.ViewId.tv_email_label, "field 'tvEmailLabel'", TextView.class);
    target.tvAddressLabel = Utils.findRequiredViewAsType(source, R.ViewId.tv_address_label, "field 'tvAddressLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.ViewId.ll_legalperson_elecurl, "field 'llLegalpersonElecurl' and method 'onClick'");
    target.llLegalpersonElecurl = Utils.castView(view, R.ViewId.ll_legalperson_elecurl, "field 'llLegalpersonElecurl'", LinearLayout.class);
    viewLlLegalpersonElecurl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The account-level row has no activity field; its message names only the method, and the view
    // is kept just for the listener. The mobile, email and address rows below follow the same
    // pattern.
    view = Utils.findRequiredView(source, R.ViewId.ll_account_level, "method 'onClick'");
    viewLlAccountLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewId.ll_mobile_number, "method 'onClick'");
    viewLlMobileNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewId.ll_email, "method 'onClick'");
    viewLlEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewId.ll_used_address, "method 'onClick'");
    viewLlUsedAddress = view;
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
    // target is set to null at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these lines, any activity code that reads its view fields finds them null.
    target.tvLevel = null;
    target.tvName = null;
    target.llName = null;
    target.tvSex = null;
    target.llSex = null;
    target.tvPhone = null;
    target.tvEmail = null;
    target.tvCity = null;
    target.tvUsedAddress = null;
    target.ivAddressNext = null;
    target.tvAuthStatus = null;
    target.llAuthStatus = null;
    target.tvSocialCode = null;
    target.tvSocialCodeLabel = null;
    target.tvLedgerName = null;
    target.tvLedgerIdcard = null;
    target.llLedger = null;
    target.llPerson = null;
    target.tvNameLabel = null;
    target.tvEmailLabel = null;
    target.tvAddressLabel = null;
    target.llLegalpersonElecurl = null;

    // Detaching each listener stops later clicks from reaching an unbound activity.
    viewLlAuthStatus.setOnClickListener(null);
    viewLlAuthStatus = null;
    viewLlLegalpersonElecurl.setOnClickListener(null);
    viewLlLegalpersonElecurl = null;
    viewLlAccountLevel.setOnClickListener(null);
    viewLlAccountLevel = null;
    viewLlMobileNumber.setOnClickListener(null);
    viewLlMobileNumber = null;
    viewLlEmail.setOnClickListener(null);
    viewLlEmail = null;
    viewLlUsedAddress.setOnClickListener(null);
    viewLlUsedAddress = null;

    this.target = null;
  }
}
