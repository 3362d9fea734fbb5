/*
 * On each page change, reloads the right-side annotation list for the new page when the params
 * enable it, then resets the presenter's current mode. The invisible, jumped and visible events
 * are ignored.
 */
package app.ui.fragment;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.UIFragmentBase;

/**
 * 页面切换监听器
 *
 * 功能说明：
 * 1. 监听页面切换事件
 * 2. 更新批注列表
 * 3. 重置当前模式
 */
public class PageChangeListener implements OFDViewCtrl.IPageEventListener {
    final public UIFragment fragment;

    /**
     * 构造函数
     *
     * @param fragment UIFragment
     */
    public PageChangeListener(UIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageChanged(int oldIndex, int currentIndex) {
        // 如果启用了右侧批注列表，更新批注列表显示
        if (((UIFragmentBase) this.fragment).params.isShowRightAnnotList()) {
            // Uses currentIndex, the page now shown, not oldIndex; the mode reset below runs
            // whether or not the list is refreshed.
            this.fragment.presenter.getDocAnnotList(this.fragment.ofdViewCtrl, currentIndex);
        }
        // 重置当前模式
        this.fragment.presenter.resetCurrentModel();
    }

    @Override
    public void onPageInvisible(int index) {
        // 页面不可见事件，当前不需要特殊处理
    }

    @Override
    public void onPageJumped() {
        // 页面跳转事件，当前不需要特殊处理
    }

    @Override
    public void onPageVisible(int index) {
        // 页面可见事件，当前不需要特殊处理
    }
}
