/*
 * Binds the registration screen's widgets to fields of the target activity and sends clicks from
 * ten views to the target's single onClick(View). The constructor finds each view by id under the
 * source view, casts it to the widget type of its field and stores it on the target. Clickable
 * views are also kept in private fields so their listeners can be removed later. unbind nulls
 * every target field, clears each listener and then drops the target, so a second call throws
 * IllegalStateException. Every lookup is required, so the source view must already contain all of
 * these ids when the constructor runs.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;
import net.quamebex.base.myview.EditTextWithDel;
import net.quamebex.base.myview.SelectTextView;

public class MZTRegisterActivity_ViewBinding<T extends MZTRegisterActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the widget fields; it is set to null as the last step of unbind, and
   * that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each viewXxx field keeps its own reference to a clicked view, because unbind nulls the
   * target's fields before it removes the listeners.
   */
  private View viewStvPerson;

  private View viewStvCorporation;

  private View viewTvVerify;

  private View viewTvLedgerType;

  private View viewTvNationCentCode;

  private View viewTvLedgerAccountType;

  private View viewTvHasUniformCode;

  private View viewTvLedgerIDCardType;

  private View viewIvSelect;

  /**
   * The register button has no field on the target, so this is the only reference unbind can use
   * to detach its listener.
   */
  private View viewTvRegister;

  /**
   * Every lookup throws if its id is missing from source. The quoted description names the field
   * and method being bound, so the error message points at the binding that failed. Each block is
   * independent of the others, and within a block the view is found before its listener is set.
   */
  public MZTRegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One untyped lookup serves both the typed field, through castView, and the click listener, so
    // a clickable view is looked up only once.
    view = Utils.findRequiredView(source, R.id.stv_register_person, "field 'stvPerson' and method 'onClick'");
    target.stvPerson = Utils.castView(view, R.id.stv_register_person, "field 'stvPerson'", SelectTextView.class);
    viewStvPerson = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click from such a
    // listener is still being handled, so a quick double tap reaches onClick once. Every listener
    // passes the clicked view on, so onClick must branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_register_corporation, "field 'stvCorporation' and method 'onClick'");
    target.stvCorporation = Utils.castView(view, R.id.stv_register_corporation, "field 'stvCorporation'", SelectTextView.class);
    viewStvCorporation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handling are found and cast in one call and get no private copy, since
    // unbind has no listener to remove from them.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditTextWithDel.class);
    target.etUniformCode = Utils.findRequiredViewAsType(source, R.id.etUniformCode, "field 'etUniformCode'", EditTextWithDel.class);
    target.etLedger = Utils.findRequiredViewAsType(source, R.id.etLedger, "field 'etLedger'", EditTextWithDel.class);
    target.etLedgerIDCard = Utils.findRequiredViewAsType(source, R.id.etLedgerIDCard, "field 'etLedgerIDCard'", EditTextWithDel.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditTextWithDel.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditTextWithDel.class);
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onClick'");
    target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", TextView.class);
    viewTvVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditTextWithDel.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.etConfirmPwd, "field 'etConfirmPwd'", EditTextWithDel.class);
    target.llLedger = Utils.findRequiredViewAsType(source, R.id.llLedger, "field 'llLedger'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvLedgerType, "field 'tvLedgerType' and method 'onClick'");
    target.tvLedgerType = Utils.castView(view, R.id.tvLedgerType, "field 'tvLedgerType'", TextView.class);
    viewTvLedgerType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNationCentCode, "field 'tvNationCentCode' and method 'onClick'");
    target.tvNationCentCode = Utils.castView(view, R.id.tvNationCentCode, "field 'tvNationCentCode'", TextView.class);
    viewTvNationCentCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLedgerAccountType, "field 'tvLedgerAccountType' and method 'onClick'");
    target.tvLedgerAccountType = Utils.castView(view, R.id.tvLedgerAccountType, "field 'tvLedgerAccountType'", TextView.class);
    viewTvLedgerAccountType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHasUniformCode, "field 'tvHasUniformCode' and method 'onClick'");
    target.tvHasUniformCode = Utils.castView(view, R.id.tvHasUniformCode, "field 'tvHasUniformCode'", TextView.class);
    viewTvHasUniformCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etOperator = Utils.findRequiredViewAsType(source, R.id.etOperator, "field 'etOperator'", EditTextWithDel.class);
    target.etOperatorIDCard = Utils.findRequiredViewAsType(source, R.id.etOperatorIDCard, "field 'etOperatorIDCard'", EditTextWithDel.class);
    view = Utils.findRequiredView(source, R.id.tvLedgerIDCardType, "field 'tvLedgerIDCardType' and method 'onClick'");
    target.tvLedgerIDCardType = Utils.castView(view, R.id.tvLedgerIDCardType, "field 'tvLedgerIDCardType'", TextView.class);
    viewTvLedgerIDCardType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.svScrollView = Utils.findRequiredViewAsType(source, R.id.svScrollView, "field 'svScrollView'", ScrollView.class);
    target.rlLegalPerson = Utils.findRequiredViewAsType(source, R.id.rl_legal_person, "field 'rlLegalPerson'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'ivSelect' and method 'onClick'");
    target.ivSelect = Utils.castView(view, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    viewIvSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvXieYi = Utils.findRequiredViewAsType(source, R.id.tvXieYi, "field 'tvXieYi'", TextView.class);
    // Only a listener is bound here, so the description names just the method; a missing
    // tvRegister id still throws.
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'onClick'");
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the field into a local means the null check and all the clearing below work on the
    // same value.
    T target = this.target;
    // A second unbind fails here, before it reaches listener fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields means the activity no longer holds any of the bound widgets after
    // unbind.
    target.stvPerson = null;
    target.stvCorporation = null;
    target.etName = null;
    target.etUniformCode = null;
    target.etLedger = null;
    target.etLedgerIDCard = null;
    target.etMobile = null;
    target.etVerifyCode = null;
    target.tvVerify = null;
    target.etPwd = null;
    target.etConfirmPwd = null;
    target.llLedger = null;
    target.tvLedgerType = null;
    target.tvNationCentCode = null;
    target.tvLedgerAccountType = null;
    target.tvHasUniformCode = null;
    target.etOperator = null;
    target.etOperatorIDCard = null;
    target.tvLedgerIDCardType = null;
    target.svScrollView = null;
    target.rlLegalPerson = null;
    target.ivSelect = null;
    target.tvXieYi = null;

    // Each anonymous listener captures target, so removing the listeners, and not only the fields,
    // cuts every link from these views back to the activity.
    viewStvPerson.setOnClickListener(null);
    viewStvPerson = null;
    viewStvCorporation.setOnClickListener(null);
    viewStvCorporation = null;
    viewTvVerify.setOnClickListener(null);
    viewTvVerify = null;
    viewTvLedgerType.setOnClickListener(null);
    viewTvLedgerType = null;
    viewTvNationCentCode.setOnClickListener(null);
    viewTvNationCentCode = null;
    viewTvLedgerAccountType.setOnClickListener(null);
    viewTvLedgerAccountType = null;
    viewTvHasUniformCode.setOnClickListener(null);
    viewTvHasUniformCode = null;
    viewTvLedgerIDCardType.setOnClickListener(null);
    viewTvLedgerIDCardType = null;
    viewIvSelect.setOnClickListener(null);
    viewIvSelect = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;

    // Dropping the target last marks the binding as cleared for the check at the top of this
    // method.
    this.target = null;
  }
}
