/*
 * Single-method callback whose onTouch method receives the touched View.
 */
package net.melvono.base.myinterface;

import android.view.View;

public interface OnEditTouchListener {
    void onTouch(View view);
}
