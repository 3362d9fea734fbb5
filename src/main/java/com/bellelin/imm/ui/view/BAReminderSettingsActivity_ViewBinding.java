/*
 * ButterKnife binder that assigns the settings screen's two switch image views from a view tree
 * and clears them again on unbind.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class BAReminderSettingsActivity_ViewBinding implements Unbinder {
  private BAReminderSettingsActivity target;

  @UiThread
  public BAReminderSettingsActivity_ViewBinding(BAReminderSettingsActivity target) {
    // Without an explicit root, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BAReminderSettingsActivity_ViewBinding(BAReminderSettingsActivity target, View source) {
    this.target = target;

    // Throws an exception naming the field if the view is missing or is not an ImageView.
    target.ivSoundSwitcher = Utils.findRequiredViewAsType(source, R.ViewIds.iv_sound_switcher, "field 'ivSoundSwitcher'", ImageView.class);
    target.ivVibrateSwitcher = Utils.findRequiredViewAsType(source, R.ViewIds.iv_vibrate_switcher, "field 'ivVibrateSwitcher'", ImageView.class);
  }

  @Override
  public void unbind() {
    BAReminderSettingsActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSoundSwitcher = null;
    target.ivVibrateSwitcher = null;
  }
}
