/*
 * Binds the three view fields of BAAboutActivity by looking each one up by id in a source view.
 * The one-argument constructor uses the window's decor view as that source. unbind clears the
 * fields and the stored target, so calling it twice throws.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class BAAboutActivity_ViewBinding implements Unbinder {
  private BAAboutActivity target;

  public BAAboutActivity_ViewBinding(BAAboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BAAboutActivity_ViewBinding(BAAboutActivity target, View source) {
    this.target = target;

    // ButterKnife fails here if the id is missing or has the wrong type, and names the field in
    // its error text.
    target.tvAppVersion =
        Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    target.llCurrentVersion =
        Utils.findRequiredViewAsType(source, R.id.ll_current_version, "field 'llCurrentVersion'", LinearLayout.class);
    target.ivLogo =
        Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    BAAboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppVersion = null;
    target.llCurrentVersion = null;
    target.ivLogo = null;
  }
}
