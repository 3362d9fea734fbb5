/*
 * Handles a tap on an attachment list item by writing one debug line under the RD_AttachmentMode
 * tag. The position, id and stored mode play no part.
 */
package app.attachment.ui;

import android.view.View;
import android.widget.AdapterView;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode;

/**
 * Item click listener that only logs the click.
 * 项目点击监听器，仅记录点击日志。
 */
public class AttachmentItemClickListener implements AdapterView.OnItemClickListener {

    public final RD_AttachmentMode attachmentMode;

    public AttachmentItemClickListener(RD_AttachmentMode attachmentMode) {
        this.attachmentMode = attachmentMode;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.d("RD_AttachmentMode", "onItemClick is called");
    }
}
