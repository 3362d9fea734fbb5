/*
 * Butter Knife binding for the real-name verification screen. The constructor looks up the name
 * and ID-number inputs and the type, nation and confirm views in the given source view, and stores
 * the first four in the activity's fields. Clicks on the type, nation and confirm views go through
 * debouncing listeners to the activity's single onClick. unbind reverses all of this and may run
 * only once.
 */
package net.quamebex.android.mztapp.activity.verify;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTRealNameVerifyActivity_ViewBinding<T extends MZTRealNameVerifyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only here because the activity has no field for the confirm view, and unbind still needs
   * it to detach the listener.
   */
  private View tvConfirmView;

  private View tvTypeView;

  private View tvNationView;

  public MZTRealNameVerifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.etIdCardName = Utils.findRequiredViewAsType(source, R.id.et_idCard_name, "field 'etIdCardName'", EditText.class);
    target.etIdCardNumber = Utils.findRequiredViewAsType(source, R.id.et_idCard_number, "field 'etIdCardNumber'", EditText.class);
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onClick'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    tvTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nation, "field 'tvNation' and method 'onClick'");
    target.tvNation = Utils.castView(view, R.id.tv_nation, "field 'tvNation'", TextView.class);
    tvNationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The confirm view is bound for its click only, so nothing is written to the target.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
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
    // A second unbind call fails fast here, because this.target is cleared on the line after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etIdCardName = null;
    target.etIdCardNumber = null;
    target.tvType = null;
    target.tvNation = null;

    // Removing the listeners drops the anonymous listeners' references to the activity, so the
    // views no longer keep it reachable.
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    tvNationView.setOnClickListener(null);
    tvNationView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
