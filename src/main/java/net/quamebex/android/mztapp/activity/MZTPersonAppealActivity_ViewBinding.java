/*
 * Connects MZTPersonAppealActivity to its layout in ButterKnife's binding style. The constructor
 * finds each required view by id and stores it in the activity's fields. It routes clicks on the
 * code button, the submit button and the checkbox to the activity's onClick. unbind() reverses all
 * of this exactly once.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTPersonAppealActivity_ViewBinding<T extends MZTPersonAppealActivity> implements Unbinder {
    /**
     * Held only until unbind(); a null value marks bindings as already cleared.
     */
    protected T target;

    /**
     * The three clickable views are kept here so unbind() can detach their listeners after the
     * target fields are nulled.
     */
    private View viewVerifyCode;
    private View viewIdentityOk;
    private View viewSelect;

    public MZTPersonAppealActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the quoted field when the id is
        // missing from the layout or the view has the wrong type.
        target.tvIdCardName = Utils.findRequiredViewAsType(source, R.id.tv_idCard_name, "field 'tvIdCardName'", TextView.class);
        target.tvIdCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_idCard_number, "field 'tvIdCardNumber'", TextView.class);
        target.etCreditNumber = Utils.findRequiredViewAsType(source, R.id.et_credit_number, "field 'etCreditNumber'", EditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
        viewVerifyCode = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'onClick'");
        target.tvVerifyCode = Utils.castView(viewVerifyCode, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
        // DebouncingOnClickListener ignores extra clicks that arrive before the first one has been
        // handled, so a double tap does not send two requests.
        viewVerifyCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewIdentityOk = Utils.findRequiredView(source, R.id.tv_identity_ok, "field 'tvIdentityOk' and method 'onClick'");
        target.tvIdentityOk = Utils.castView(viewIdentityOk, R.id.tv_identity_ok, "field 'tvIdentityOk'", TextView.class);
        viewIdentityOk.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewSelect = Utils.findRequiredView(source, R.id.iv_select, "field 'ivSelect' and method 'onClick'");
        target.ivSelect = Utils.castView(viewSelect, R.id.iv_select, "field 'ivSelect'", ImageView.class);
        viewSelect.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvXieYi = Utils.findRequiredViewAsType(source, R.id.tvXieYi, "field 'tvXieYi'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvIdCardName = null;
        target.tvIdCardNumber = null;
        target.etCreditNumber = null;
        target.etMobile = null;
        target.etVerifyCode = null;
        target.tvVerifyCode = null;
        target.tvIdentityOk = null;
        target.ivSelect = null;
        target.tvXieYi = null;

        // Clearing the listeners drops their captured reference to the activity, along with the
        // view fields above.
        viewVerifyCode.setOnClickListener(null);
        viewVerifyCode = null;
        viewIdentityOk.setOnClickListener(null);
        viewIdentityOk = null;
        viewSelect.setOnClickListener(null);
        viewSelect = null;
    }
}
