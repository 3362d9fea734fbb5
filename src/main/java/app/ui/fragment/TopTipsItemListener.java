/*
 * Opens the fragment's signature popup when any top tips item is tapped.
 */
package app.ui.fragment;

import android.view.View;

import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.fragment.adapter.TopTipsAdapter;

/**
 * 顶部提示项点击监听器
 * 
 * 功能说明：
 * 1. 监听顶部提示项的点击事件
 * 2. 显示签名弹出框
 */
public class TopTipsItemListener implements TopTipsAdapter.OnItemClickListener3 {
    public final UIFragment fragment;
    
    /**
     * 构造函数
     * 
     * @param fragment Fragment
     */
    public TopTipsItemListener(UIFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The view and position are ignored, so every item in the list leads to the same popup.
     */
    @Override
    public void onItemClick(View view, int position) {
        // 点击后显示签名弹出框
        this.fragment.showSignaturePopup();
    }

}
