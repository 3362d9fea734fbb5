/*
 * Makes a RecyclerView whose measured size follows its first item. The height is the first item's
 * height times the item count, capped at MAX_VISIBLE_ITEMS. The width is that item's width, and
 * each dimension gets about 2dp of padding on both sides.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SelectingRecyclerView extends RecyclerView {
    public static final int MAX_VISIBLE_ITEMS = 5;
    private float paddingHorizontal;
    private float paddingVertical;


    public SelectingRecyclerView(Context context) {
        this(context, null);
        initPadding(context);
    }

    public SelectingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPadding(context);
    }

    public SelectingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPadding(context);
    }

    private void initPadding(Context context) {
        paddingHorizontal = dpToPx(2, context);
        paddingVertical = dpToPx(2, context);
    }

    public float dpToPx(float dp, Context context) {
        // Adding 0.5 rounds to the nearest pixel when the result is later cast to int. At density
        // 3, 2dp gives 6.5, which becomes 6.
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int item_count;
        if (getLayoutManager() == null) return;

        item_count = getLayoutManager().getItemCount();
        if (item_count >= MAX_VISIBLE_ITEMS) {
            item_count = MAX_VISIBLE_ITEMS;
        }
        View view_holder0 = getLayoutManager().findViewByPosition(0);
        if (view_holder0 != null) {
            setMeasuredDimension(
                    view_holder0.getMeasuredWidth() + (int) paddingHorizontal * 2,
                    ((view_holder0.getMeasuredHeight() * item_count) + (int) paddingVertical * 2));
        }
    }
}
