/*
 * Click handler that asks the owner's listener, if one is set, to show thumbnail mode, provided
 * the thumbnail_list license feature is authorized. Without that authorization it shows a toast
 * and returns early. It then reports the click to the analytics listener when one is registered.
 */
package app.reader.ui.settings;

import android.app.Activity;
import android.view.View;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.DataAnalyticsListener;

import app.ofd.freetext.util.ToastUtil;

public class ThumbnailModeClickListener implements View.OnClickListener {

    public final PageModeManager owner;

    public ThumbnailModeClickListener(PageModeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!LicenseManager.isAuthorized("thumbnail_list")) {
            // owner.context must be an Activity for this cast to succeed.
            ToastUtil.showToastText((Activity) owner.context, owner.context.getString(R.string.thumbnail_list_no_license));
            return;
        }

        if (PageModeManager.getListener(owner) != null) {
            PageModeManager.getListener(owner).showThumbnailMode();
        }
        //埋点
        if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
            DataAnalyticsListener.getOnFunctionClickListener().thumbnailMode();
        }
    }
}
