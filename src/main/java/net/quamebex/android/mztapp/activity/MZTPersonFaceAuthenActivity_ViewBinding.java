/*
 * Binds the face-authentication screen's views onto its activity. Two edit fields are looked up
 * and assigned, and the type, nation and confirm text views are assigned and also given click
 * listeners that forward to the activity's onClick. The constructor does every lookup against the
 * given source view and keeps the clickable views, so unbind can later detach their listeners.
 * unbind clears each assigned field and listener and then drops the target, so a binding can be
 * unbound only once.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTPersonFaceAuthenActivity_ViewBinding<T extends MZTPersonFaceAuthenActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listener set on the tv_type view; it is null after
     * unbinding.
     */
    private View typeClickView;
    private View nationClickView;
    private View confirmClickView;

    public MZTPersonFaceAuthenActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.etIdCardName = Utils.findRequiredViewAsType(source, R.ViewId.et_idCard_name, "field 'etIdCardName'", EditText.class);
        target.etIdCardNumber = Utils.findRequiredViewAsType(source, R.ViewId.et_idCard_number, "field 'etIdCardNumber'", EditText.class);
        View view;
        // One lookup serves both the field and the listener, so the same view is cast to TextView
        // and wired for clicks; if the id is missing, binding fails here with the quoted
        // description.
        view = Utils.findRequiredView(source, R.ViewId.tv_type, "field 'tvType' and method 'onClick'");
        target.tvType = Utils.castView(view, R.ViewId.tv_type, "field 'tvType'", TextView.class);
        typeClickView = view;
        // Each listener passes the clicked view itself, so the activity's onClick has to tell the
        // three views apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.ViewId.tv_nation, "field 'tvNation' and method 'onClick'");
        target.tvNation = Utils.castView(view, R.ViewId.tv_nation, "field 'tvNation'", TextView.class);
        nationClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.ViewId.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.ViewId.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmClickView = view;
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
        // A second call finds target already null and throws, instead of dereferencing the click
        // views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etIdCardName = null;
        target.etIdCardNumber = null;
        target.tvType = null;
        target.tvNation = null;
        target.tvConfirm = null;

        typeClickView.setOnClickListener(null);
        typeClickView = null;
        nationClickView.setOnClickListener(null);
        nationClickView = null;
        confirmClickView.setOnClickListener(null);
        confirmClickView = null;

        this.target = null;
    }
}
