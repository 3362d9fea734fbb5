/*
 * File operation callback for a seal detail row. On success it posts an `ImageLoadTask` to the
 * adapter's activity UI thread, which sets this holder's seal image. On failure nothing happens.
 */
package app.ui.fragment.adapter;

import com.mivabex.uiextensions.fragment.adapter.SealInfoDetailAdapter;
import com.mivabex.uiextensions.fragment.adapter.SealInfoViewHolder;

import app.filebrowser.ui.FileOperationListener;

public class SealInfoCallback implements FileOperationListener {
    public final SealInfoDetailAdapter adapter;
    public final SealInfoViewHolder holder;

    public SealInfoCallback(SealInfoDetailAdapter adapter, SealInfoViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResult(boolean isSuccess, String fileReference, String errorMessage) {
        if (isSuccess) {
            // The view must be changed on the UI thread. The third callback argument is what
            // `ImageLoadTask` receives as its file path.
            SealInfoDetailAdapter.getActivity(adapter).runOnUiThread(new ImageLoadTask(this, errorMessage));
        }
    }

}
