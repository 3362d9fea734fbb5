/*
 * Runnable that sets the seal image of the owning callback's view holder from a local file path,
 * turning the path into a file URI at run time.
 */
package app.ui.fragment.adapter;

import android.net.Uri;

import java.io.File;

public class ImageLoadTask implements Runnable {
    public final SealInfoCallback owner;
    public final String path;

    public ImageLoadTask(SealInfoCallback owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        File file = new File(path);
        owner.holder.sealImage.setImageURI(Uri.fromFile(file));
    }
}
