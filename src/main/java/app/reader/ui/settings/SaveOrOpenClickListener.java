/*
 * Click handler that shares the current document and then dismisses the share popup. For SOFD
 * documents it first runs FileUtils.doSofdSave on the working file, passing the original SOFD path
 * as both source and destination. It shares that original path only when the save reports success;
 * other documents are shared straight from their file path.
 */
package app.reader.ui.settings;

import android.app.Activity;
import android.view.View;

import com.mivabex.uiextensions.Params;
import com.mivabex.uiextensions.utils.FileUtils;

import app.ofd.freetext.util.FileShareUtil;

public class SaveOrOpenClickListener implements View.OnClickListener {

    public final SharePopup popup;
    public final Params params;
    public final Activity activity;

    public SaveOrOpenClickListener(SharePopup popup, Params params, Activity activity) {
        this.popup = popup;
        this.params = params;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (params.isSOFD()) {
            String sofdSavePath = params.getOriginalSOFDPath();
            String sofdSourcePath = params.getOriginalSOFDPath();
            boolean result = FileUtils.doSofdSave(params.getFilePath(), sofdSourcePath, sofdSavePath, params.isSOFDFromLocal(), false);
            if (result) {
                FileShareUtil.shareFile(activity, params.getOriginalSOFDPath());
            }
        } else {
            FileShareUtil.shareFile(activity, params.getFilePath());
        }
        // Runs after either branch, so the popup closes even when the SOFD save fails and nothing
        // is shared.
        popup.dismiss();
    }
}
