/*
 * Each click flips the activity's page layout mode between 1 and 2. The fragment is removed before
 * the change and added back afterwards, so it is rebuilt under the new mode.
 */
package app.ui.fragment;

import android.view.View;

import com.mivabex.uiextensions.WebViewActivity;

/**
 * 模式切换点击监听器
 * 
 * 功能说明：
 * 1. 切换页面布局模式（单页/连续）
 * 2. 在模式切换时移除并重新添加Fragment
 */
public class ToggleModeClickListener implements View.OnClickListener {
    public final WebViewActivity activity;
    /**
     * 构造函数
     * 
     * @param activity WebViewActivity实例
     */
    public ToggleModeClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 移除当前Fragment
        WebViewActivity.removeFragmentOf(this.activity);
        // 切换布局模式
        if (WebViewActivity.getPageLayoutMode(this.activity) == 1) {
            WebViewActivity.setPageLayoutMode(this.activity, 2);
        } else {
            // Any value other than 1 falls here and becomes 1, so a mode outside 1 and 2 resets to
            // 1.
            WebViewActivity.setPageLayoutMode(this.activity, 1);
        }
        // 重新添加Fragment
        WebViewActivity.addFragmentOf(this.activity);
    }
}
