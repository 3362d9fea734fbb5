/*
 * Receives an SVG icon bitmap loaded for one row of SignInkCallbackHandler and puts it on that
 * row's icon view, but only when the file path matches the tag the adapter stored on that view
 * before it started the load.
 */
package annot.menu;

import android.graphics.Bitmap;

import java.io.File;

import app.core.ui.util.icon.SvgIconLoader;

public class IconLoadCallback implements SvgIconLoader.AnnotationModuleProvider {
    public final SignInkCallbackHandler adapter;
    public final SignInkCallbackHandler.ViewHolder holder;

    public IconLoadCallback(SignInkCallbackHandler adapter, SignInkCallbackHandler.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public void onIconLoaded(File file, Bitmap bitmap) {
        // Only apply the bitmap if the recycled view still shows this file.
        if (file.getAbsolutePath().equals(this.holder.typeIcon.getTag().toString())) {
            this.holder.typeIcon.setImageBitmap(bitmap);
        }
    }
}
