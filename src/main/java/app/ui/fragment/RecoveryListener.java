/*
 * Clears the shared DocumentManager's current document just before the view control recovers. The
 * manager passed in is stored but not read.
 */
package app.ui.fragment;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.UIExtensionsManager;

/**
 * 恢复监听器类
 * 
 * 功能说明：
 * 1. 监听OFDViewCtrl的恢复事件
 * 2. 在恢复前设置当前文档为null
 */
public class RecoveryListener implements OFDViewCtrl.IRecoveryEventListener {
    final public UIExtensionsManager manager;
    
    /**
     * 构造函数
     * 
     * @param manager UIExtensionsManager实例
     */
	public RecoveryListener(UIExtensionsManager manager) {
		this.manager = manager;
	}

	/**
	 * Nulling currentDoc first means code that reads it during recovery finds no document rather
	 * than the old one.
	 */
	@Override
	public void onWillRecover() {
        // 在恢复前设置当前文档为null
	    DocumentManager.getInstance().currentDoc = null;
	}

	@Override
	public void onRecovered() {
        // 恢复后不需要特殊处理
	}

}
