/*
 * Popup base that, whenever it is dismissed, calls ImageUtils.hideSystemUi on the owning activity
 * before any listener set by a subclass or caller runs. setOnDismissListener is overridden so that
 * a later listener is wrapped rather than replacing that call.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.app.Activity;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.talvaro.ImageUtils;

public abstract class BasePopupWindow extends PopupWindow {

    protected final Activity activity;

    public BasePopupWindow(Activity activity) {
        super();
        this.activity = activity;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ImageUtils.hideSystemUi(activity);
            }
        });
    }

    /**
     * Wraps the given listener, which may be null, so the system-UI call runs first and the
     * listener runs after it.
     */
    @Override
    public void setOnDismissListener(@Nullable final OnDismissListener dismissListener) {
        OnDismissListener onDismissListener = new OnDismissListener() {
            @Override
            public void onDismiss() {
                ImageUtils.hideSystemUi(activity);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        };
        super.setOnDismissListener(onDismissListener);
    }
}
