/*
 * Wires the personal-details screen to its activity. Fifteen views are found in the source layout
 * and stored in the activity's fields, and six of them (sex, nationality, district, card effect,
 * card limit and next) also get click listeners that call the activity's onClick with the clicked
 * view. Display and input views are fetched in one step with a type check. Clickable ones are
 * fetched first, then cast, then kept in a private field. unbind reverses the constructor: it
 * nulls every activity field, detaches each kept listener and finally clears target, which makes a
 * repeat unbind throw.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTPersonPerfectActivity_ViewBinding<T extends MZTPersonPerfectActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these fields holds the exact view that received a listener, so unbind can detach it
     * without looking the id up again.
     */
    private View sexClickView;
    private View nationalityClickView;
    private View districtClickView;
    private View cardEffectClickView;
    private View cardLimitClickView;
    private View nextClickView;

    public MZTPersonPerfectActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and casts; if the id is absent from the source layout
        // or the view has another class, binding stops with an exception naming the field.
        target.tvName = Utils.findRequiredViewAsType(source, R.ViewId.tv_name, "field 'tvName'", TextView.class);
        View view;
        // The description names both the field and onClick because this one lookup feeds both the
        // tvSex field and the click listener below.
        view = Utils.findRequiredView(source, R.ViewId.tv_sex, "field 'tvSex' and method 'onClick'");
        target.tvSex = Utils.castView(view, R.ViewId.tv_sex, "field 'tvSex'", TextView.class);
        sexClickView = view;
        // All six listeners forward to the same onClick, so the activity must branch on v.getId();
        // the debouncing base class filters quick repeat taps before doClick is reached.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvCardType = Utils.findRequiredViewAsType(source, R.ViewId.tv_card_type, "field 'tvCardType'", TextView.class);
        target.tvNation = Utils.findRequiredViewAsType(source, R.ViewId.tv_nation, "field 'tvNation'", TextView.class);
        target.tvCardNumber = Utils.findRequiredViewAsType(source, R.ViewId.tv_card_number, "field 'tvCardNumber'", TextView.class);
        // llBirthday is the only LinearLayout in this binding; the others are TextView or
        // EditText, and a layout that used another class for this id would fail this cast.
        target.llBirthday = Utils.findRequiredViewAsType(source, R.ViewId.ll_birthday, "field 'llBirthday'", LinearLayout.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.ViewId.tv_birthday, "field 'tvBirthday'", TextView.class);
        target.tvWsxxTip = Utils.findRequiredViewAsType(source, R.ViewId.tv_wsxx_tip, "field 'tvWsxxTip'", TextView.class);
        view = Utils.findRequiredView(source, R.ViewId.tv_nationality, "field 'tvNationality' and method 'onClick'");
        target.tvNationality = Utils.castView(view, R.ViewId.tv_nationality, "field 'tvNationality'", TextView.class);
        nationalityClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.ViewId.tv_district, "field 'tvDistrict' and method 'onClick'");
        target.tvDistrict = Utils.castView(view, R.ViewId.tv_district, "field 'tvDistrict'", TextView.class);
        districtClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etAddress = Utils.findRequiredViewAsType(source, R.ViewId.et_address, "field 'etAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.ViewId.tv_card_effect, "field 'tvCardEffect' and method 'onClick'");
        target.tvCardEffect = Utils.castView(view, R.ViewId.tv_card_effect, "field 'tvCardEffect'", TextView.class);
        cardEffectClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.ViewId.tv_card_limit, "field 'tvCardLimit' and method 'onClick'");
        target.tvCardLimit = Utils.castView(view, R.ViewId.tv_card_limit, "field 'tvCardLimit'", TextView.class);
        cardLimitClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etIssue = Utils.findRequiredViewAsType(source, R.ViewId.et_issue, "field 'etIssue'", EditText.class);
        view = Utils.findRequiredView(source, R.ViewId.tv_next, "field 'tvNext' and method 'onClick'");
        target.tvNext = Utils.castView(view, R.ViewId.tv_next, "field 'tvNext'", TextView.class);
        nextClickView = view;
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
        // Guards against a second unbind, where the click-view fields would already be null and
        // the setOnClickListener calls below would fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvName = null;
        target.tvSex = null;
        target.tvCardType = null;
        target.tvNation = null;
        target.tvCardNumber = null;
        target.llBirthday = null;
        target.tvBirthday = null;
        target.tvWsxxTip = null;
        target.tvNationality = null;
        target.tvDistrict = null;
        target.etAddress = null;
        target.tvCardEffect = null;
        target.tvCardLimit = null;
        target.etIssue = null;
        target.tvNext = null;

        // Listeners are removed so the views stop referencing the anonymous listener classes,
        // which capture the activity.
        sexClickView.setOnClickListener(null);
        sexClickView = null;
        nationalityClickView.setOnClickListener(null);
        nationalityClickView = null;
        districtClickView.setOnClickListener(null);
        districtClickView = null;
        cardEffectClickView.setOnClickListener(null);
        cardEffectClickView = null;
        cardLimitClickView.setOnClickListener(null);
        cardLimitClickView = null;
        nextClickView.setOnClickListener(null);
        nextClickView = null;

        // Cleared last, after the fields and listeners, so the null check above marks the whole
        // binding as released.
        this.target = null;
    }
}
