/*
 * Wraps an inflated vertical RecyclerView that snaps the row nearest its center and reports that
 * row's adapter position to one listener whenever it changes. The layout is reversed, so position
 * 0 sits at the bottom end. Snapping is checked when a drag is released and again when scrolling
 * comes to rest. selectedPosition holds the last snapped position and starts at -1 before any
 * snap.
 */
package com.talvaro.oasisunityplugin.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.SnapHelper;

import com.talvaro.insight.comlibs.utils.DisplayUtil;
import com.unity3d.player.R;

public class SnappingRecyclerView extends LinearLayout {

    public interface OnViewSelectedListener {
        void onSelected(View view, int position);
    }

    private RecyclerView stickerRV;

    private int selectedPosition = -1;

    private OnViewSelectedListener listener;

    public SnappingRecyclerView(Context context) {
        this(context, null);
    }

    public SnappingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.oasis_ar_floor_layout, this);
        stickerRV = findViewById(R.id.snapRV);
        stickerRV.setHasFixedSize(true);

        final SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(stickerRV);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        stickerRV.setLayoutManager(layoutManager);
        SimpleItemAnimator animator = (SimpleItemAnimator) stickerRV.getItemAnimator();
        // With change animations off, notifyItemRangeChanged rebinds rows in place without a
        // crossfade.
        animator.setSupportsChangeAnimations(false);

        // With a 0dp space every offset is zero; a larger value adds equal left and right insets
        // to each row.
        final int space = DisplayUtil.dpToPx(getContext(), 0);
        stickerRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(space, 0, space, 0);
            }
        });

        stickerRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snap(snapHelper, layoutManager);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // Returning false leaves the event to the RecyclerView's own handling, so this only adds a
        // snap check when a drag ends.
        stickerRV.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && stickerRV.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    snap(snapHelper, layoutManager);
                }
                return false;
            }
        });
    }

    /**
     * Only a change of position is reported. A snap on drag release followed by another at idle on
     * the same row therefore calls the listener once.
     */
    private void snap(SnapHelper snapHelper, LinearLayoutManager layoutManager) {
        View view = snapHelper.findSnapView(layoutManager);
        int position = stickerRV.getChildAdapterPosition(view);
        if (listener != null && this.selectedPosition != position) {
            listener.onSelected(view, position);
        }
        this.selectedPosition = position;
    }

    /**
     * Posted so that it runs after any pending layout of new data. Before any snap, it jumps
     * straight to pos and then smooth-scrolls 1px, so scrolling passes back to idle and the scroll
     * listener runs snap, which reports pos. Once a row has been selected, it smooth-scrolls to
     * pos instead.
     */
    public void adjustPositionAfterResetData(final int pos) {
        stickerRV.post(new Runnable() {
            @Override
            public void run() {
                if (selectedPosition == -1) {
                    stickerRV.getLayoutManager().scrollToPosition(pos);
                    stickerRV.smoothScrollBy(0, 1);
                } else {
                    stickerRV.getLayoutManager().smoothScrollToPosition(stickerRV, null, pos);
                }

            }
        });

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // While the selection is position 0, each measure pass scrolls back to it.
        if (selectedPosition == 0) {
            stickerRV.getLayoutManager().scrollToPosition(0);
        }

    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Setting the same adapter again is skipped, because it would make the RecyclerView reset
        // its views.
        if (stickerRV.getAdapter() != adapter) {
            stickerRV.setAdapter(adapter);
        }
    }

    public void setOnItemSelectedListener(OnViewSelectedListener listener) {
        this.listener = listener;
    }
}
