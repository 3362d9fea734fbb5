/*
 * Sizes a vertical list to a window of three or five rows of its first item, and pads it so an end
 * item can rest in the vertical middle. Measuring and padding both read item 0 from the layout
 * manager, so a layout manager must be set and item 0 laid out before either takes effect.
 */
package com.talvaro.oasisunityplugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public class FloorRecyclerView extends RecyclerView {

    public static final int ITEM_PS_FILTER_WIDTH_IN_DP = 38;

    public FloorRecyclerView(Context context) {
        this(context, null);
    }

    public FloorRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloorRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every global layout until item 0 exists, then removes itself. Each end
                // is padded by half the list height minus half the item height: a 300px list with
                // 60px items gets 120px of padding, which places item 0 at 120 to 180px, centered.
                int hetTotal = getMeasuredHeight() / 2;
                View child0 = getLayoutManager().findViewByPosition(0);
                if (null != child0) {
                    int margin = child0.getMeasuredHeight() / 2;
                    setPadding(0, hetTotal - margin, 0, hetTotal - margin);
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Three or more items give a five-row window and fewer give three, so 48px items make the
        // list 240px or 144px tall.
        int listCount =  getLayoutManager().getItemCount() >=3 ? 5 : 3;
        View child0 = getLayoutManager().findViewByPosition(0);
        if (null != child0) {
            setMeasuredDimension(child0.getMeasuredWidth(), child0.getMeasuredHeight() * listCount);
        }
    }
}
