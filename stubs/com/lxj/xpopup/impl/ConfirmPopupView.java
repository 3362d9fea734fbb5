// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served): title, text, cancel and confirm
// buttons; a button dismisses the popup and then calls its listener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends BasePopupView {
    public final Button cancelButton;
    public final Button confirmButton;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirm, OnCancelListener cancel,
                            boolean isHideCancel) {
        super(context);
        if (!TextUtils.isEmpty(title)) this.content.addView(text(context, title, 0xFF000000));
        this.content.addView(text(context, content, 0xFF333333));
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = button(context, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, 0xFFE0E0E0, 0xFF333333);
        confirmButton = button(context, TextUtils.isEmpty(confirmText) ? "确定" : confirmText, 0xFF1E88E5, 0xFFFFFFFF);
        cancelButton.setOnClickListener(v -> {
            dismiss();
            if (cancel != null) cancel.onCancel();
        });
        confirmButton.setOnClickListener(v -> {
            dismiss();
            if (confirm != null) confirm.onConfirm();
        });
        if (isHideCancel) cancelButton.setVisibility(View.GONE);
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        this.content.addView(buttons);
    }

    private static TextView text(Context context, CharSequence s, int color) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(color);
        return t;
    }

    private static Button button(Context context, CharSequence s, int background, int color) {
        Button b = new Button(context);
        b.setText(s);
        b.setBackgroundColor(background);
        b.setTextColor(color);
        return b;
    }
}
