/*
 * Keeps page thumbnails and the right-hand annotation list in step with annotation edits. Add,
 * delete and modify each drop the cached thumbnail of the affected page, found by the fragment's
 * file path and the page index. Add and delete also refresh the list when the fragment's params
 * enable it, and modify refreshes nothing else. The fragment must be a UIFragmentBase, or the
 * casts throw ClassCastException.
 */
package app.ui.fragment;

import android.os.Message;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.UIFragmentBase;

/**
 * 批注变更监听器
 * 
 * 功能说明：
 * 1. 监听批注相关事件（添加、删除、修改、更改）
 * 2. 处理缩略图删除
 * 3. 更新批注列表显示
 */
public class AnnotChangeListener implements DocumentManager.AnnotEventListener {
    /** 监听批注变化的Fragment */
    public final UIFragment fragment;

    /**
     * 构造函数
     *
     * @param fragment UIFragment
     */
    public AnnotChangeListener(UIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnnotAdded(PDFPage page, Annot annot) {
        try {
            // Only this page's thumbnail is dropped, so the cached thumbnails of other pages stay
            // as they are.
            AppStorageManager.deleteThumbnailByIndex(this.fragment.getActivity(),
                    ((UIFragmentBase) this.fragment).params.getFilePath(),
                    page.getIndex());

            if (((UIFragmentBase) this.fragment).params.isShowRightAnnotList()) {
                // The added annotation is shown by reloading the list for its page at once through
                // the presenter.
                this.fragment.presenter.getDocAnnotList(this.fragment.ofdViewCtrl, page.getIndex());
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnnotChanged(Annot oldAnnot, Annot newAnnot, boolean isSigned) {
        // 批注变更事件，当前不需要特殊处理
    }

    @Override
    public void onAnnotDeleted(PDFPage page, Annot annot) {
        try {
            AppStorageManager.deleteThumbnailByIndex(this.fragment.getActivity(),
                    ((UIFragmentBase) this.fragment).params.getFilePath(),
                    page.getIndex());

            if (((UIFragmentBase) this.fragment).params.isShowRightAnnotList()) {
                Message msg = UIFragment.getHandler(this.fragment).obtainMessage();
                msg.obj = page.getIndex();
                msg.what = 1001;
                // Unlike onAnnotAdded, the refresh is not done directly: the page index travels as
                // msg.obj under what code 1001 and is delivered after 200 ms.
                UIFragment.getHandler(this.fragment).sendMessageDelayed(msg, 200L);
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnnotModified(PDFPage page, Annot annot) {
        try {
            AppStorageManager.deleteThumbnailByIndex(this.fragment.getActivity(),
                    ((UIFragmentBase) this.fragment).params.getFilePath(),
                    page.getIndex());
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }
}
