/*
 * Passes each ViewPager selection to the page fragment at that position by calling its onUIShow
 * with the same position. Scroll callbacks are ignored.
 */
package app.ui.fragment;

import androidx.viewpager.widget.ViewPager;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.UIFragment;

/**
 * 页面选择监听器
 * 
 * 功能说明：
 * 1. 监听ViewPager页面切换
 * 2. 通知当前页面的UI显示
 */
public class PageSelectedListener implements ViewPager.OnPageChangeListener {
    public final UIFragment fragment;
    
    /**
     * 构造函数
     * 
     * @param fragment Fragment
     */
    public PageSelectedListener(UIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 不需要处理滚动状态变化
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 不需要处理页面滚动
    }

    /**
     * ViewPager calls this once when a page becomes selected, not on every scroll frame, so each
     * switch notifies the adapter's item at position once.
     */
    @Override
    public void onPageSelected(int position) {
        LogUtil.d(UIFragment.getFragmentLogTag(), "position=" + position);
        // 获取当前页面的Fragment并通知显示
        UIFragment.getPagerAdapter(this.fragment).getItem(position).onUIShow(position);
    }

}
