/*
 * Click handler that puts the web view activity into image display.
 */
package app.ui.fragment;

import android.view.View;

import com.mivabex.uiextensions.WebViewActivity;

/**
 * 显示图片点击监听器
 * 
 * 功能说明：
 * 1. 切换到图片显示模式
 * 2. 切换布局显示并显示图片
 */
public class ShowImageClickListener implements View.OnClickListener {
    public final WebViewActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity WebViewActivity实例
     */
    public ShowImageClickListener(WebViewActivity activity) {
        this.activity = activity;
    }
    
    /**
     * The layout from getReflowHideLayout is made visible and the one from getReflowShowLayout is
     * hidden, in that order, before the fragment shows the image.
     */
    @Override
    public void onClick(View view) {
        // 显示图片模式
        WebViewActivity.getReflowHideLayout(this.activity).setVisibility(View.VISIBLE);
        // 隐藏重排布局
        WebViewActivity.getReflowShowLayout(this.activity).setVisibility(View.GONE);
        // 显示图片Fragment
        WebViewActivity.getFragment(this.activity).showImage();
    }
}
