/*
 * Subclasses XRecyclerView, the pull-to-refresh and load-more list, with its two view constructors
 * and no added behaviour.
 */
package net.melvono.base.myview.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * The sub-app's pull-to-refresh / load-more list.
 */
public class DRecycleView extends XRecyclerView {

    public DRecycleView(Context context) {
        super(context);
    }

    public DRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
