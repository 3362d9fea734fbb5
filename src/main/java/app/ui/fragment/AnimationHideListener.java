/*
 * Hides a view once the animation it listens to has finished, so the view stays drawn while the
 * animation plays. The activity is stored but not read here.
 */
package app.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.mivabex.uiextensions.WebViewActivity;

/**
 * 动画监听器 - 隐藏View
 * 
 * 功能说明：
 * 1. 监听动画结束
 * 2. 动画结束后隐藏View
 */
public class AnimationHideListener implements Animation.AnimationListener {
    final public WebViewActivity activity;
    final public View view;
    
    /**
     * 构造函数
     * 
     * @param activity 展示隐藏动画的Activity
     * @param view 执行隐藏动画的View
     */
    public AnimationHideListener(WebViewActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Runs after the last frame; GONE rather than INVISIBLE also frees the view's layout space.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // 动画结束后隐藏View
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // 不实现重复
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // 不实现开始
    }

}
