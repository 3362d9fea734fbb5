/*
 * Closes the owner's document after a file upload finishes when the params ask for auto-close on
 * save or a back press is recorded on the fragment.
 */
package app.ui.fragment;

import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.UIFragmentBase;

/**
 * 文档事件监听器
 * 
 * 功能说明：
 * 1. 监听文件上传完成事件
 * 2. 根据参数决定是否自动关闭文档
 */
public class AutoCloseDocListener extends UIFragment.DocListener {
    public final DocEventListener owner;

    /**
     * 构造函数
     * 
     * @param owner DocEventListener实例
     */
    public AutoCloseDocListener(DocEventListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFileUploaded() {
        // With neither set, the document stays open.
        if (((UIFragmentBase) this.owner.fragment).params.isSaveAutoClose() || UIFragment.isBackPressedOf(this.owner.fragment)) {
            this.owner.fragment.closeDocument();
        }
    }
}
