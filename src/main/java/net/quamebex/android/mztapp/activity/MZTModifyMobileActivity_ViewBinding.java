/*
 * Connects MZTModifyMobileActivity's layout to its fields and click handling through ButterKnife.
 * The constructor finds each required view by id, casts it and assigns it to a target field.
 * Clicks on the verify and next buttons go to the target's onClick through debouncing listeners.
 * unbind undoes this by nulling the fields, removing both listeners and dropping the target; a
 * second call throws IllegalStateException.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;
import net.quamebex.base.myview.VerificationCodeView;

public class MZTModifyMobileActivity_ViewBinding<T extends MZTModifyMobileActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach this button's click listener.
     */
    private View view2131427715;

    private View view2131427689;

    public MZTModifyMobileActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The old-number view is looked up under tv_account and the new-number field under
        // et_password; the activity only uses the field names.
        target.tvOldMobile = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvOldMobile'", TextView.class);
        target.etNewMobile = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etNewMobile'", EditText.class);
        target.etPicCode = Utils.findRequiredViewAsType(source, R.id.et_pic_code, "field 'etPicCode'", EditText.class);
        target.cvPicCode = Utils.findRequiredViewAsType(source, R.id.cv_pic_code, "field 'cvPicCode'", VerificationCodeView.class);
        target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
        // The verify button is both a field and a click target, so it is fetched once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onClick'");
        target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", TextView.class);
        view2131427715 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The next button gets only a click listener, not a field.
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
        view2131427689 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvOldMobile = null;
        target.etNewMobile = null;
        target.etPicCode = null;
        target.cvPicCode = null;
        target.etVerifyCode = null;
        target.tvVerify = null;

        view2131427715.setOnClickListener(null);
        view2131427715 = null;
        view2131427689.setOnClickListener(null);
        view2131427689 = null;

        this.target = null;
    }
}
