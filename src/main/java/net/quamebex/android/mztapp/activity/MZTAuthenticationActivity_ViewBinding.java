/*
 * Binds MZTAuthenticationActivity's views: the constructor looks up each view by id and assigns it
 * to the activity's field. For the two labels it also installs debounced listeners that forward
 * taps to the activity's onClick. unbind reverses all of this and can run only once.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTAuthenticationActivity_ViewBinding<T extends MZTAuthenticationActivity> implements Unbinder {
    protected T target;

    private View viewRxAuth;

    private View viewBankAuth;

    public MZTAuthenticationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView fails with the given description if the id is absent, so the layout
        // must contain all three views.
        target.llRxAuth = Utils.findRequiredViewAsType(source, R.id.ll_rx_auth, "field 'llRxAuth'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_rx_auth, "field 'tvRxAuth' and method 'onClick'");
        target.tvRxAuth = Utils.castView(view, R.id.tv_rx_auth, "field 'tvRxAuth'", TextView.class);
        // Kept so unbind can still detach the listener after the activity field is nulled.
        viewRxAuth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bank_auth, "field 'tvBankAuth' and method 'onClick'");
        target.tvBankAuth = Utils.castView(view, R.id.tv_bank_auth, "field 'tvBankAuth'", TextView.class);
        viewBankAuth = view;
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
        // A second call throws, because the first one cleared target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llRxAuth = null;
        target.tvRxAuth = null;
        target.tvBankAuth = null;

        viewRxAuth.setOnClickListener(null);
        viewRxAuth = null;
        viewBankAuth.setOnClickListener(null);
        viewBankAuth = null;

        this.target = null;
    }
}
