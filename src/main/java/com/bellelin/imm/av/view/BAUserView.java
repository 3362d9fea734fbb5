package com.bellelin.imm.av.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame that holds one participant's video in a call.
 */
public class BAUserView extends FrameLayout {

    public BAUserView(Context context) {
        super(context);
    }
}
