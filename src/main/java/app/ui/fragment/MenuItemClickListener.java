/*
 * Maps menu rows by position: row 0 saves the file, row 1 closes it, and any other position does
 * nothing.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.UIFragmentCommon;

/**
 * 菜单项点击监听器
 * 
 * 功能说明：
 * 1. 处理菜单项的点击事件
 * 2. 支持保存文件和关闭文件功能
 */
public class MenuItemClickListener implements AdapterView.OnItemClickListener {
    /** 菜单所属的Fragment */
    public final UIFragmentCommon common;
    
    /**
     * 构造函数
     * 
     * @param common UIFragmentCommon实例
     */
    public MenuItemClickListener(UIFragmentCommon common) {
        this.common = common;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are list indexes, so reordering the menu rows changes which action runs.
        switch (position) {
            case 0: // 保存文件
                // The result code is set before save() so it is already in place while saving
                // runs; row 1 sets 0 before closing instead.
                this.common.back_result_code = 1;
                this.common.save();
                break;
            case 1: // 关闭文件
                UIFragment fragment = this.common;
                fragment.back_result_code = 0;
                fragment.closeDocument();
                break;
            default:
        }
    }

}
