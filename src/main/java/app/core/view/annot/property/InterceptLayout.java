/*
 * Passes the bounds of each layout pass to its LayoutOwner before the children are positioned, so
 * the owner sees every onLayout.
 */
package app.core.view.annot.property;

import android.content.Context;
import android.widget.LinearLayout;

public class InterceptLayout extends LinearLayout {
    public final LayoutOwner listener;

    public InterceptLayout(LayoutOwner paramLayoutOwner, Context paramContext) {
        super(paramContext);
        this.listener = paramLayoutOwner;
    }

    @Override
    public void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        this.listener.onLayoutChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    }
}
