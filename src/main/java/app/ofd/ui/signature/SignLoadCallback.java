package app.ofd.ui.signature;

import android.graphics.Bitmap;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.AppStorageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ofd.ui.common.task.CallbackTask;
import app.signature.BookmarkController;

/**
 * Signing a placed signature: the bitmap is written to a PNG off the main thread, then the image is
 * put into the page content (BookmarkController) on the main thread. Touches are ignored meanwhile.
 */
public class SignLoadCallback implements CallbackTask.Callback {
    public final SignImageHost host;
    public boolean written;

    public SignLoadCallback(SignImageHost host) {
        this.host = host;
        SignImageHost.setSignInProgress(host, true);
    }

    @Override
    public void doInBackground() {
        Bitmap bitmap = host.signBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        File dir = new File(AppStorageManager.getCacheDir(host.context), "sign");
        dir.mkdirs();
        File file = new File(dir, "sign_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            host.imagePath = file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.exception(SignImageHost.getTag(), e);
        }
    }

    @Override
    public void onFinished() {
        SignImageHost.setSignInProgress(host, false);
        new BookmarkController(host).onAnnotEvent(null, written);
    }
}
