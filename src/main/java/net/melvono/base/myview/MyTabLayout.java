/*
 * Material TabLayout subclass that reads a text size, a ripple flag and the indicator width from
 * XML, then pushes the text size, and optionally a transparent tab background, into private
 * superclass fields through reflection. It links itself to a ViewPager in both directions: a page
 * change selects the matching tab, and a tab selection moves the pager, scrolling smoothly
 * according to viewPagerScroll, then notifies an OnTabListener. Its setupWithViewPager methods
 * replace the library's own version and do not fill tabs from the pager's adapter, so callers add
 * tabs themselves with addTab(String). Touch interception backs off when a drag is mostly
 * vertical.
 */
package net.melvono.base.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

import net.melvono.base.R;
import net.melvono.base.utils.LogUtils;
import net.melvono.base.utils.ScreenUtils;

/**
 * 居中显示 app:tabMode="fixed" app:tabGravity="center"
 * 加入listener(mTabLayout.setOnTabListener)
 * 屏蔽波纹 app:tabRipple="false"
 * 是否全充满(点光滑动块) app:tabIndicatorFullWidth="false"
 */
public class MyTabLayout extends TabLayout {
    private boolean mTabRipple;
    private boolean mTabIndicatorFullWidth;
    private int mTabTextSize;
    private OnTabListener onTabListener;
    /**
     * Passed as smoothScroll to setCurrentItem. The plain ViewPager overloads reset it to true,
     * and the CustomViewPager overload copies isCanScroll.
     */
    private boolean viewPagerScroll = true;//是否允许滑动
    private ViewPager mViewPager;
    /**
     * When false, every ACTION_MOVE is left uncaught by onInterceptTouchEvent; nothing in this
     * class assigns it after initialization.
     */
    boolean focusable = true;
    /**
     * Absolute x and y travel summed since ACTION_DOWN, plus the last pointer position, used only
     * by onInterceptTouchEvent.
     */
    float xDistance, yDistance, xLast, yLast;

    public MyTabLayout(Context context) {
        super(context);
        init(context, null);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void readAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTabLayout);
        // The default text size is 14dp converted to pixels; the ripple defaults to enabled.
        mTabTextSize = typedArray.getDimensionPixelSize(R.styleable.MyTabLayout_tabTextSize, ScreenUtils.dp2px(context, 14));
        mTabRipple = typedArray.getBoolean(R.styleable.MyTabLayout_tabRipple, true);
        typedArray.recycle();

        // A second TypedArray reads the library's own tabIndicatorFullWidth attribute, which
        // defaults to false here.
        TypedArray typedArrayC = context.obtainStyledAttributes(attrs, R.styleable.TabLayout);
        mTabIndicatorFullWidth = typedArrayC.getBoolean(R.styleable.TabLayout_tabIndicatorFullWidth, false);
        typedArrayC.recycle();
    }

    private void init(Context context, AttributeSet attrs) {
        // Must run first, because every following call reads the fields it fills.
        readAttr(context, attrs);
        setTabIndicatorFullWidth(mTabIndicatorFullWidth);
        if (!mTabRipple) {
            setTabRipple();
        }
        setTextSize();
        setTabLayoutListener();
    }

    private void setTabRipple() {
        setTabRippleColor(null);
        try {
            // Looks the field up on the direct superclass of the runtime class. Any reflection
            // failure is only logged, and the library's default background stays.
            Field field = getClass().getSuperclass().getDeclaredField("tabBackgroundResId");
            field.setAccessible(true);
            field.set(this, R.color.transparent);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    private void setTextSize() {
        try {
            Field field = getClass().getSuperclass().getDeclaredField("tabTextSize");
            field.setAccessible(true);
            // Written once during construction; a failure is logged and the library's own text
            // size remains.
            field.set(this, mTabTextSize);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // Does not call super, so the library does not build tabs from the pager adapter; tabs
        // must come from addTab.
        viewPagerScroll = true;
        setViewPagerListener(viewPager);
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        viewPagerScroll = true;
        setViewPagerListener(viewPager);
    }

    public void setupWithViewPager(CustomViewPager viewPager) {
        // Smooth tab-to-page scrolling follows the value isCanScroll returns at the moment of this
        // call.
        viewPagerScroll = viewPager.isCanScroll();
        setViewPagerListener(viewPager);
    }

    private void setViewPagerListener(ViewPager viewPager) {
        // Stored even when null, which stops tab-to-page syncing. A listener added earlier to a
        // previous pager is not removed.
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        // Each call adds another listener to the given pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Requires a tab at every page position, because getTabAt returns null past the
                // last tab.
                getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setTabLayoutListener() {
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (mViewPager != null) {
                    // The pager moves first, then onTabListener is told the same position.
                    mViewPager.setCurrentItem(tab.getPosition(), viewPagerScroll);//true 过渡滑动 false 瞬间闪过
                }
                if (onTabListener != null) {
                    onTabListener.onSelect(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    public void addTab(String tabName) {
        Tab tab = newTab();
        tab.setText(tabName);
        addTab(tab);
    }

    public void removeTab(int position) {
        Tab tab = getTabAt(position);
        // An out-of-range position yields null and is ignored.
        if (tab != null) {
            removeTab(tab);
        }
    }

    @Override
    public void removeAllTabs() {
        int tabCount = getTabCount();
        // Goes from the last index down, so each removal leaves the indices still to visit
        // unchanged; with 3 tabs it removes 2, 1, then 0. Does not call super.removeAllTabs.
        for (int i = tabCount - 1; i >= 0; i--) {
            removeTab(i);
        }
    }

    public void resetTab(String tabName, int position) {
        Tab tabAt = getTabAt(position);
        // Only the text of an existing tab changes; an out-of-range position is skipped.
        if (tabAt != null) {
            tabAt.setText(tabName);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resets the travel counters at the start of each gesture.
                yDistance = xDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                final float curX = ev.getX();
                final float curY = ev.getY();

                // Example: a down at (0,0), then moves to (10,3) and (12,10), give xDistance
                // 10+2=12 and yDistance 3+7=10. Because 12 is not below 10, the decision passes to
                // super.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // Returning false leaves mostly vertical drags, or every drag when focusable is
                // false, with the child views.
                if (xDistance < yDistance || !focusable) {
                    return false;
                }
        }

        // ACTION_DOWN, horizontal-dominant moves and all other actions fall through to the
        // library's interception logic.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Receives the tab position after any linked pager has been moved.
     */
    public void setOnTabListener(OnTabListener onTabListener) {
        this.onTabListener = onTabListener;
    }

    public interface OnTabListener {
        void onSelect(int pos);
    }
}
