/*
 * Handles taps on the document view. Double taps are left unconsumed. A confirmed single tap
 * toggles the main page's top menu when that page is the one shown, and is then passed on to the
 * fragment's own single-tap listener if one is set.
 */
package app.ui.fragment;

import android.view.MotionEvent;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.fragment.MainPageFragment;

/**
 * 点击手势监听器
 * 
 * 功能说明：
 * 1. 监听单击确认事件
 * 2. 处理主页面的顶部菜单切换
 * 3. 转发单击事件给其他监听器
 */
public class TapGestureListener implements OFDViewCtrl.IDoubleTapEventListener {
    final public UIFragment fragment;
    /**
     * 构造函数
     * 
     * @param fragment UIFragment实例
     */
    public TapGestureListener(UIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Returning false marks the double tap as not consumed.
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // 获取当前页面索引
        int index = UIFragment.getViewPager(this.fragment).getCurrentItem();
        // 如果当前是主页面，切换顶部菜单
        if (UIFragment.getPagerAdapter(this.fragment).getPositionByTag("Main_Page_Title") == index) {
            ((MainPageFragment) UIFragment.getPagerAdapter(this.fragment).getFragmentByTag("Main_Page_Title")).changeTopMenu2();
        }

        // 转发单击事件给其他监听器
        UIFragment.OnSingleTapConfirmedListener listener = this.fragment.singleTapListener;
        // The listener is optional; with none set, the tap only affects the top menu.
        if (listener != null) {
            listener.onSingleTapConfirmed(event);
        }

        // The tap is reported as not consumed even after it has been handled above.
        return false;
    }

}
