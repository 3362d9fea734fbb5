/*
 * Binds the main screen's view pager and bottom navigation bar into the activity's fields when
 * constructed, and sets both back to null on unbind. The single-argument constructor searches the
 * window's decor view, so the layout must already be set. unbind throws if it is called a second
 * time.
 */
package com.bellelin.imm.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.NoScrollViewPager;

public class BAMainActivity_ViewBinding implements Unbinder {
    private BAMainActivity target;

    public BAMainActivity_ViewBinding(BAMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BAMainActivity_ViewBinding(BAMainActivity target, View source) {
        this.target = target;

        // Fails at construction if R.id.viewPager is missing or is not a NoScrollViewPager, naming
        // the field in the error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'",
                NoScrollViewPager.class);
        target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottomNavigationView,
                "field 'bottomNavigationView'", BottomNavigationViewEx.class);
    }

    @Override
    public void unbind() {
        BAMainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.viewPager = null;
        target.bottomNavigationView = null;
    }
}
