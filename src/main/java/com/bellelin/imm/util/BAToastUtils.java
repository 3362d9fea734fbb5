package com.bellelin.imm.util;

import android.widget.Toast;

import com.bellelin.imm.application.IMLibsUtils;

/**
 * Short toasts of the IM screens, shown with the IM's application context.
 */
public class BAToastUtils {

    private BAToastUtils() {
    }

    public static void showShortToast(String text) {
        Toast.makeText(IMLibsUtils.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(int resId) {
        Toast.makeText(IMLibsUtils.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
