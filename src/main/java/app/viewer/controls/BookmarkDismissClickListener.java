/*
 * Click handler that calls dismiss on the object returned by the module's iillllllliJlllllli
 * accessor, but only while it reports isShowing, so a click when it is already hidden does
 * nothing.
 */
package app.viewer.controls;

import android.view.View;

import com.mivabex.uiextensions.modules.ReadingBookmarkModule;

public class BookmarkDismissClickListener implements View.OnClickListener {

    public final ReadingBookmarkModule module;

    public BookmarkDismissClickListener(ReadingBookmarkModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ReadingBookmarkModule.iillllllliJlllllli(module).isShowing()) {
            ReadingBookmarkModule.iillllllliJlllllli(module).dismiss();
        }
    }
}
