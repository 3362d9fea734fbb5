/*
 * Hosts a map view with a shrink icon, a location hint and a floor picker layered above it, and
 * clips all of them to rounded corners. Adding the map through addView(View) records it and
 * attaches the three overlays once. shrinkMapLayout animates the whole container down to a small
 * square near the bottom-right and marks it as navigating. expandMapLayout returns it to full
 * size, and a tap on the shrunk container triggers that because every touch is then intercepted.
 * Floor choices flow from the snapping list through onSelected to the external floor listener.
 */
package com.talvaro.oasisunityplugin.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvaro.insight.comlibs.utils.DisplayUtil;
import com.talvaro.o2dmap.EzMapView;
import com.talvaro.oasisunityplugin.adapter.FloorSwitchAdapter;
import com.talvaro.oasisunityplugin.entity.OasisFloorInfo;
import com.unity3d.player.R;

import java.util.List;

public class MapContainerLayout extends FrameLayout implements SnappingRecyclerView.OnViewSelectedListener {

    private static final int MAP_STATE_EXPAND = 1;

    private static final int MAP_STATE_SHRINK = 0;


    private final int mDuration = 300;

    private int mRoundCornerRadius;

    private EzMapView mMapView;

    private SnappingRecyclerView mFloorRv;

    private FloorSwitchAdapter mFloorAdapter;

    private FloorSwitchAdapter.OnFloorSelectedListener mOnFloorSelectedListener;

    private ImageView mShrinkView;

    private int mShrinkIconSize;

    private int mShrinkMapWindowSize;

    private int mScreenWidth;

    private int mTransXOffset;

    private int mTransYOffset;

    private int mInitHeight;

    /**
     * Controls touch interception: only MAP_STATE_SHRINK makes the container capture touches.
     */
    private int mMapStatus = MAP_STATE_EXPAND;

    private int mFloorRvWidth;

    private int mFloorRvHeight;

    private int mRvStartMargin;

    private TextView mLocationHintTv;

    private int mLocationHintWidth;

    private int mLocationHintHeight;

    private int mHintTopMargin;

    /**
     * Set by shrinkMapLayout and cleared only by exitNavigating. While it is set, icon toggling
     * leaves the floor list's visibility alone, and showing the container does not reset the map
     * location.
     */
    private boolean inNavigating;

    private int mRvTopMargin;

    private OnMapShrinkListener mShrinkListener;

    public MapContainerLayout(Context context) {
        this(context, null);
    }

    public MapContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScreenWidth = DisplayUtil.getScreenWidth(context);
        mRoundCornerRadius = DisplayUtil.dpToPx(context, 16 - 4);
        mShrinkIconSize = DisplayUtil.dpToPx(context, 26);
        mShrinkMapWindowSize = DisplayUtil.dpToPx(context, 98);
        // Distance from the screen edge to the center of the shrunk square: a 10dp margin plus
        // half of the 98dp side, 59dp in all. The Y offset uses a 20dp margin, so it is 69dp.
        mTransXOffset = DisplayUtil.dpToPx(context, 10) + mShrinkMapWindowSize/2;
        mTransYOffset = DisplayUtil.dpToPx(context, 20) + mShrinkMapWindowSize/2;
        mInitHeight = DisplayUtil.dpToPx(context, 507);
        mFloorRvWidth = DisplayUtil.dpToPx(context, 40);
        mFloorRvHeight = DisplayUtil.dpToPx(context, 188);
        mRvStartMargin = DisplayUtil.dpToPx(context, 10);
        mRvTopMargin = DisplayUtil.dpToPx(context, 117 + 8);
        mLocationHintWidth = DisplayUtil.dpToPx(context, 166);
        mLocationHintHeight = DisplayUtil.dpToPx(context, 32);
        mHintTopMargin = DisplayUtil.dpToPx(context, 32);
        mShrinkView = new ImageView(context);
        mShrinkView.setImageDrawable(context.getDrawable(R.drawable.oasis_2d_map_shrink_ic));
        mShrinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShrinkListener != null) {
                    mShrinkListener.onMapShrink();
                }
            }
        });

        mFloorRv = new SnappingRecyclerView(context);
        mFloorRv.setOnItemSelectedListener(this);

        mFloorAdapter = new FloorSwitchAdapter(new FloorSwitchAdapter.OnFloorSelectedListener() {
            @Override
            public void onFloorSelected(int position) {
                mFloorRv.adjustPositionAfterResetData(position);
            }
        });
        mFloorRv.setAdapter(mFloorAdapter);
        // The floor list stays hidden until setFloorList supplies floors.
        mFloorRv.setVisibility(INVISIBLE);
        mLocationHintTv = new TextView(context);
    }

    /**
     * The hint follows only when it has text, and the floor list only outside navigation, so an
     * empty hint or a list hidden for navigation is not shown again.
     */
    private void setIconVisible(int visible) {
        mShrinkView.setVisibility(visible);
        if (!TextUtils.isEmpty(mLocationHintTv.getText())) {
            mLocationHintTv.setVisibility(visible);
        }
        if (!inNavigating) {
            mFloorRv.setVisibility(visible);
        }

    }

    @Override
    public void addView(View child) {
        // Children that already have a parent are ignored. Only an EzMapView child sets mMapView,
        // and the expand, shrink and visibility handlers rely on that field.
        if (null != child.getParent()) {
            return;
        }
        super.addView(child);
        if (child instanceof EzMapView) {
            mMapView = (EzMapView) child;
        }

        if (null == mShrinkView.getParent()) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mShrinkIconSize, mShrinkIconSize);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // The overlays are added through the two-argument addView, which this class does not
            // override, so this does not re-enter the method.
            addView(mShrinkView, params);
        }
        // Any child added later would otherwise draw over the icon and the floor list, so both are
        // brought to the front after every add.
        mShrinkView.bringToFront();

        if (null == mLocationHintTv.getParent()) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLocationHintWidth, mLocationHintHeight);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = mHintTopMargin;
            mLocationHintTv.setGravity(Gravity.CENTER);
            mLocationHintTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mLocationHintTv.setBackgroundResource(R.drawable.oasis_location_hint_bg);
            mLocationHintTv.setTextColor(child.getResources().getColor(R.color.colorWhite));
            addView(mLocationHintTv, params);
        }
        // The hint is hidden again on each add until setHintText gives it text.
        mLocationHintTv.setVisibility(INVISIBLE);
        if (null == mFloorRv.getParent()) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mFloorRvWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = mRvTopMargin;
            params.leftMargin = mRvStartMargin;
            addView(mFloorRv, params);
        }
        mFloorRv.bringToFront();
        mFloorRv.invalidate();

    }

    public void adjustPosition(int index) {
        mFloorRv.adjustPositionAfterResetData(index);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        path.addRoundRect(rectF, mRoundCornerRadius, mRoundCornerRadius, Path.Direction.CW);
        // Clipping before the children draw rounds all four corners with a 12dp radius.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    public void exitNavigating() {
       inNavigating = false;
    }

    /**
     * Reverses shrinkMapLayout. The scale animators run from 1 to 1, so they set the scale
     * straight back to full size, while translation animates from its current value to zero.
     */
    public void expandMapLayout() {
        this.requestLayout();
        mMapView.setMapScale(false);
        setIconVisible(VISIBLE);
        AnimatorSet group = new AnimatorSet();

        group.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 1f, 1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), 0f).setDuration(mDuration),
                ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0f).setDuration(mDuration));

        // An identity ScaleAnimation with fill-after replaces the map's stretched fill-after
        // animation from shrinkMapLayout and restores the map's natural size.
        ScaleAnimation scaleAnimation=new ScaleAnimation(1f,1f,1f,1f);
        scaleAnimation.setDuration(mDuration);
        scaleAnimation.setFillAfter(true);

        if (null != mMapView && null != mMapView.getParent()) {
            mMapView.startAnimation(scaleAnimation);
        }
        group.start();
        mMapStatus = MAP_STATE_EXPAND;
    }

    /**
     * Capturing every touch while shrunk keeps the map from receiving gestures and sends them to
     * onTouchEvent instead.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mMapStatus == MAP_STATE_SHRINK;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch-down that reaches the container expands it. When expanded, this happens only
        // for touches that no child consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            expandMapLayout();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Showing the container outside navigation asks the map to reset its location.
        if (visibility == VISIBLE && !inNavigating) {
            mMapView.resetLocationFirst();
        }

    }

    public void refreshLocation() {
        // Rebinds every floor row in place without changing the list.
        mFloorAdapter.notifyItemRangeChanged(0, mFloorAdapter.getItemCount());
    }

    public void setFloorList(List<OasisFloorInfo> infoList) {
        mFloorAdapter.setFloorInfoList(infoList);
        mFloorRv.setVisibility(VISIBLE);
    }

    public void setHintText(String desc) {
        // Visibility is set before the text check so that a shrunk container keeps the hint
        // hidden; empty text always hides it.
        mLocationHintTv.setVisibility(mMapStatus == MAP_STATE_SHRINK? INVISIBLE : VISIBLE);
        if (TextUtils.isEmpty(desc)) {
            mLocationHintTv.setText("");
            mLocationHintTv.setVisibility(INVISIBLE);
        } else {
            // Non-empty text is wrapped in a fixed prefix and an F suffix, so a desc of 3 ends in
            // 3F.
            mLocationHintTv.setText("您当前所在位置为" + desc +"F");
        }
    }

    @Override
    public void onSelected(View view, int position) {
        // The snapping list calls this only when the snapped row changes, and the position it
        // passes is the adapter position.
        if (mOnFloorSelectedListener != null) {
            mOnFloorSelectedListener.onFloorSelected(position);
        }
    }

    public void setOnFloorSelectedListener(FloorSwitchAdapter.OnFloorSelectedListener listener) {
        mOnFloorSelectedListener = listener;
    }

    public void setOnShrinkListener(OnMapShrinkListener listener) {
        mShrinkListener = listener;
    }

    public void shrinkMapLayout() {
        mMapView.setMapScale(true);
        setIconVisible(INVISIBLE);
        AnimatorSet group = new AnimatorSet();

        // Scaling about the center to the 98dp side, then shifting right and down, puts the
        // square's right edge 10dp and its bottom 20dp from the edges when the layout is
        // screen-wide and 507dp tall. At 1px per dp on a 360px screen this gives scaleX 98/360 ≈
        // 0.27, scaleY 98/507 ≈ 0.19, translationX 180 − 59 = 121 and translationY 253.5 − 69 =
        // 184.5.
        group.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX",1f, (float) mShrinkMapWindowSize / this.getMeasuredWidth()).setDuration(mDuration),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, (float) mShrinkMapWindowSize / this.getMeasuredHeight()).setDuration(mDuration),
                ObjectAnimator.ofFloat(this, "translationX", 0f, mScreenWidth / 2f - mTransXOffset).setDuration(mDuration),
                ObjectAnimator.ofFloat(this, "translationY",0f, mInitHeight/2f - mTransYOffset).setDuration(mDuration));
        // Stretching the map vertically by 507dp over the screen width offsets the container's
        // uneven scale. For example, 98/507 × 507/360 = 98/360, which matches scaleX, so the map's
        // content keeps its proportions inside the square.
        float scaleY = (float) DisplayUtil.dpToPx(getContext(), 507)/ DisplayUtil.getScreenWidth(getContext());
        ScaleAnimation scaleAnimation=new ScaleAnimation(1f,1f,1f,scaleY);
        scaleAnimation.setDuration(mDuration);
        scaleAnimation.setFillAfter(true);

        if (null != mMapView && null != mMapView.getParent()) {
            mMapView.startAnimation(scaleAnimation);
        }
        group.start();
        mMapStatus = MAP_STATE_SHRINK;
        // Entering the shrunk state also marks navigation, and only exitNavigating clears it.
        inNavigating = true;
    }

    public interface OnMapShrinkListener {
        void onMapShrink();
    }

}
