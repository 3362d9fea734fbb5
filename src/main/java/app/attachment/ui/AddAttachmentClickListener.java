package app.attachment.ui;

import android.view.View;

import com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode;
import com.mivabex.uiextensions.utils.AppUtil;

/**
 * Click listener that, unless the click is a fast double click, triggers the mode's registration.
 * 点击监听器，非快速双击时触发注册。
 */
public class AddAttachmentClickListener implements View.OnClickListener {

    public final RD_AttachmentMode attachmentMode;

    public AddAttachmentClickListener(RD_AttachmentMode attachmentMode) {
        this.attachmentMode = attachmentMode;
    }

    @Override
    public void onClick(View v) {
        // A second tap in quick succession is dropped, so one gesture triggers registration only
        // once.
        if (AppUtil.isFastDoubleClick()) return;
        RD_AttachmentMode.triggerRegistration(attachmentMode);
    }
}
