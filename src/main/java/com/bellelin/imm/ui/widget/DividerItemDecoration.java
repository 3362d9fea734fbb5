package com.bellelin.imm.ui.widget;

import android.content.Context;
import android.graphics.Color;

/**
 * A one-pixel grey line between the rows of a list (orientation as in LinearLayoutManager).
 */
public class DividerItemDecoration extends BARecycleViewDivider {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation, 1, Color.LTGRAY);
    }
}
