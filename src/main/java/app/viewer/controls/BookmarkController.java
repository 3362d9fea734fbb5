/*
 * Handles a click by filling in and showing the module's panel. It creates a new TextEditDialog
 * from the module's context and stores it on the module, sets the panel's title and message from
 * string resources, and hides the divider. It then gives the OK and cancel buttons listeners that
 * hold this controller, and shows the panel.
 */
package app.viewer.controls;

import android.view.View;

import app.ui.dialog.TextEditDialog;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.modules.ReadingBookmarkModule;

public class BookmarkController implements View.OnClickListener {
    public final ReadingBookmarkModule module;

    public BookmarkController(ReadingBookmarkModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        ReadingBookmarkModule.setEditDialog(module,new TextEditDialog(ReadingBookmarkModule.getContext(module)));
        ReadingBookmarkModule.getPanel(module).setTitleText(ReadingBookmarkModule.getContext(module).getResources().getString(R.string.hm_clear));
        ReadingBookmarkModule.getPanel(module).getMessageView().setText(ReadingBookmarkModule.getContext(module).getResources().getString(R.string.rd_panel_clear_readingbookmarks));
        ReadingBookmarkModule.getPanel(module).getDivider().setVisibility(View.GONE);
        // Both button listeners receive this controller, so they can reach the same module through
        // its public field.
        ReadingBookmarkModule.getPanel(module).getOkButton().setOnClickListener(new ThemeColorAdapter(this));
        ReadingBookmarkModule.getPanel(module).getCancelButton().setOnClickListener(new BookmarkButtonClickListener(this));
        // show() is called last, so the panel appears only once its text, divider and buttons are
        // set.
        ReadingBookmarkModule.getPanel(module).show();
    }
}
