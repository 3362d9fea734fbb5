/*
 * Handles per-item actions for the bookmark list held by a BookmarkAdapter.ItemAdapter. It can
 * jump to an item's page and refresh the module's mark and view state, open a rename dialog
 * pre-filled with the item's text, or make one row the single checked row. The rename dialog hands
 * this object to separate helper classes for text watching, key handling and the OK and cancel
 * clicks. A scheduled task focuses the keyboard step after the dialog is shown.
 */
package app.viewer.controls;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.AppUtil;

import app.ui.dialog.TextEditDialog;
import app.ofd.freetext.util.ExecutorUtil;

import java.util.concurrent.TimeUnit;

public class BookmarkItemListener implements BookmarkAdapter.AnnotationModuleProvider {
    public final BookmarkAdapter.ItemAdapter adapter;
    public final BookmarkAdapter module;

    public BookmarkItemListener(BookmarkAdapter.ItemAdapter adapter, BookmarkAdapter module) {
        this.adapter = adapter;
        this.module = module;
    }

    @Override
    public void removeItem(int position) {
        BookmarkAdapter.BookmarkItem item = BookmarkAdapter.ItemAdapter.getItems(adapter).get(position);
        BookmarkAdapter.getViewer(adapter.holder).gotoPage(item.getPageIndex());
        // The module's mark state is cleared only when the item's page equals the reader's current
        // page, for example item page 4 with current page 4.
        if (item.getPageIndex() == BookmarkAdapter.ItemAdapter.getReader(adapter).getCurrentPage()) {
            BookmarkAdapter.getModule(adapter.holder).changeMarkItemState(false);
        }
        // View state becomes true when at least one item is in the list and false when the list is
        // empty.
        BookmarkAdapter.getModule(adapter.holder).changeViewState(BookmarkAdapter.ItemAdapter.getItems(adapter).size() != 0);
    }

    @Override
    public void showRenameDialog(final int position) {
        // The whole dialog is skipped when AppUtil reports a fast double click.
        if (!AppUtil.isFastDoubleClick()) {
            final TextEditDialog dialog = new TextEditDialog(BookmarkAdapter.ItemAdapter.getContext(adapter));
            dialog.getMessageView().setVisibility(View.GONE);
            dialog.setMessage(BookmarkAdapter.ItemAdapter.getContext(adapter).getResources().getString(R.string.fx_string_reanme));
            dialog.getDialog().setCanceledOnTouchOutside(false);
            final EditText nameEdit = dialog.getEditText();
            final Button okButton = dialog.getOkButton();
            Button cancelButton = dialog.getCancelButton();

            nameEdit.setTextSize(17.3f);
            // Input is capped at 200 characters; setFilters replaces any filters the field already
            // had.
            InputFilter[] filter = new InputFilter[1];
            filter[0] = new InputFilter.LengthFilter(200);
            nameEdit.setFilters(filter);
            nameEdit.setTextColor(Color.BLACK);
            final InputMethodManager imm = (InputMethodManager) nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            nameEdit.setText(BookmarkAdapter.ItemAdapter.getItems(adapter).get(position).getText());
            // The current text is selected in full, so typing replaces it.
            nameEdit.selectAll();
            // OK starts disabled and drawn in the disabled colour; EditTextWatcher is handed both
            // the field and this button.
            okButton.setEnabled(false);
            okButton.setTextColor(BookmarkAdapter.ItemAdapter.getContext(adapter).getResources().getColor(R.color.ux_bg_color_dialog_button_disabled));
            nameEdit.addTextChangedListener(new EditTextWatcher(this, nameEdit, okButton));

            nameEdit.setOnKeyListener(new SoftKeyboardHideListener(this, imm, nameEdit));

            okButton.setOnClickListener(new BookmarkRenameClickListener(this, nameEdit, position, imm, dialog));
            cancelButton.setOnClickListener(new TtsClickListener(this, imm, nameEdit, dialog));
            dialog.show();
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.requestFocus();

            // ShowKeyboardTask runs 500 ms later on the executor's scheduler, after the dialog has
            // been shown and the field has requested focus.
            ExecutorUtil.getScheduler().schedule(new ShowKeyboardTask(this, imm, nameEdit),
              500L, TimeUnit.MILLISECONDS);
        }

    }

    @Override
    public void selectItem(int position) {
        // Only the entry at position becomes true. For example, position 2 in a list of 4 gives
        // false, false, true, false, and a position outside the range leaves every entry false.
        for (int i = 0; i < BookmarkAdapter.ItemAdapter.getCheckedStates(adapter).size(); i++) {
            if (i == position) {
                BookmarkAdapter.ItemAdapter.getCheckedStates(adapter).set(i, true);
            } else {
                BookmarkAdapter.ItemAdapter.getCheckedStates(adapter).set(i, false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
