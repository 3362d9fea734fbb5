/*
 * Applies presenter events to a ReviewFragment's widgets. Each switch…Done call goes through
 * showTool, which hides the function list or the annotation list, as the UI params choose.
 * showTool then shows the property bar with the tool's title, icon and color, and most tools also
 * set the continuous-create option. Every step first checks that the widget or the activity
 * exists, so events that arrive before the view is built, or after the fragment detaches, are
 * ignored.
 */
package reviewui.app.core.fragment.impl;

import android.graphics.Color;
import android.view.View;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.annots.stamp.StampModule;
import com.mivabex.uiextensions.fragment.ReviewFragment;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

/**
 * What the presenter tells the review page: undo/redo buttons follow the undo state, a switched-on
 * tool shows its property bar in place of the tool list (as the main page does for its ink sign),
 * the bar goes when a tool is let go, and errors are shown as a tip.
 */
public class ReviewFragmentImpl extends UIFragmentInter {
    /**
     * Every method reads the buttons, property bar and lists through this fragment; the fragment
     * itself is never null-checked.
     */
    public final ReviewFragment fragment;

    public ReviewFragmentImpl(ReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void undoEnable(boolean enable) {
        // A null button means the view is not built yet; the state is dropped, not kept for later.
        if (fragment.undoBtn != null) {
            fragment.undoBtn.setEnabled(enable);
        }
    }

    @Override
    public void redoEnable(boolean enable) {
        if (fragment.redoBtn != null) {
            fragment.redoBtn.setEnabled(enable);
        }
    }

    @Override
    public void onModelDeactivate(boolean isContinuousCreate) {
        // the page's own way out of a tool: the bar hides and the tool list comes back
        if (!isContinuousCreate && fragment.propertyMenuView != null) {
            // With continuous create on, the bar stays up for the next annotation; refreshUi runs
            // only when the tool is really dropped and a bar exists.
            fragment.refreshUi();
        }
    }

    @Override
    public void onPropertyColorChange(int color) {
        if (fragment.propertyMenuView != null) {
            // Only the bar's color circle changes; the active tool stays as it is.
            fragment.propertyMenuView.setCircleViewColor(color);
        }
    }

    @Override
    public void onError(String error) {
        // A null activity means the fragment is detached, so no tip is shown.
        if (fragment.getActivity() != null) {
            fragment.showTip(error);
        }
    }

    @Override
    public void onError(int msgId) {
        if (fragment.getActivity() != null) {
            // The id is resolved to text with the fragment's resources before the tip is shown.
            fragment.showTip(fragment.getString(msgId));
        }
    }

    /** The tool list gives way to the tool's property bar (BookmarkAdapterHolder brings it back). */
    private void showTool(int titleId, int iconId, int color) {
        if (fragment.propertyMenuView == null) {
            return;
        }
        // The UI params decide which list hides, the default function list or the annotation list;
        // the other list is left as it is.
        if (fragment.uiFragment.getParams().isDefaultAnnotFunList()) {
            ReviewFragment.getFunList(fragment).setVisibility(View.GONE);
        } else {
            ReviewFragment.getAnnotList(fragment).setVisibility(View.GONE);
        }
        // The title text comes from the string id; the icon id and the color go straight to the
        // bar.
        fragment.propertyMenuView.showProperty(fragment.getString(titleId), color, iconId);
    }

    private void showTool(int titleId, int iconId, int color, boolean isContinuousCreate) {
        showTool(titleId, iconId, color);
        // Checked again because showTool may have returned early when there is no bar.
        if (fragment.propertyMenuView != null) {
            fragment.propertyMenuView.setCreateContinueSelected(isContinuousCreate);
        }
    }

    @Override
    public void switchPencilModelDone(int color) {
        // Pencil and eraser pass no continuous-create flag, so the bar's option keeps whatever
        // state it had before.
        showTool(R.string.fun_pencil, R.drawable.mt_iv_pencil_selector, color);
    }

    @Override
    public void switchEraserModelDone() {
        // The eraser has no color; TRANSPARENT fills the bar's color swatch.
        showTool(R.string.fun_eraser, R.drawable.rd_sg_clear_selector, Color.TRANSPARENT);
    }

    @Override
    public void switchNoteModuleDone(int color, boolean isContinuousCreate) {
        showTool(R.string.fun_comment, R.drawable.mt_iv_note_selector, color, isContinuousCreate);
    }

    @Override
    public void switchHighlightModuleDone(int color, boolean isContinuousCreate) {
        showTool(R.string.fun_highlight, R.drawable.annot_highlight_selector, color, isContinuousCreate);
    }

    @Override
    public void switchAreaHighlightModuleDone(int color, boolean isContinuousCreate) {
        showTool(R.string.fun_areahighlight, R.drawable.annot_areahighlight_selector, color, isContinuousCreate);
    }

    @Override
    public void switchStrikeoutModuleDone(int color, boolean isContinuousCreate) {
        showTool(R.string.fun_strikeout, R.drawable.annot_sto_selector, color, isContinuousCreate);
    }

    @Override
    public void switchUnderlineModuleDone(int color, boolean isContinuousCreate) {
        showTool(R.string.fun_underline, R.drawable.annot_unl_selector, color, isContinuousCreate);
    }

    @Override
    public void switchSquigglyModuleDone(int color, boolean isContinuousCreate) {
        showTool(R.string.fun_squiggly, R.drawable.annot_sqg_selector, color, isContinuousCreate);
    }

    @Override
    public void switchInsertCaretModuleDone(int color, boolean isContinuousCreate) {
        showTool(R.string.fun_inserttext, R.drawable.mt_iv_insert_selector, color, isContinuousCreate);
    }

    @Override
    public void switchReplaceCaretModuleDone(int color, boolean isContinuousCreate) {
        showTool(R.string.fun_replacetext, R.drawable.mt_iv_replace_selector, color, isContinuousCreate);
    }

    @Override
    public void switchLineModuleDone(int color, boolean isContinuousCreate) {
        showTool(R.string.fun_line, R.drawable.mt_iv_line_selector, color, isContinuousCreate);
    }

    @Override
    public void switchArrowModuleDone(int color, boolean isContinuousCreate) {
        showTool(R.string.fun_arrow, R.drawable.mt_iv_arrow_selector, color, isContinuousCreate);
    }

    @Override
    public void switchSquareModuleDone(int color, boolean isContinuousCreate) {
        showTool(R.string.fun_square, R.drawable.annot_square_selector, color, isContinuousCreate);
    }

    @Override
    public void switchCircleModuleDone(int color, boolean isContinuousCreate) {
        showTool(R.string.fun_circle, R.drawable.annot_circle_selector, color, isContinuousCreate);
    }

    @Override
    public void switchCallOutModelDone(int color, boolean isContinuousCreate) {
        showTool(R.string.fun_call_out, R.drawable.annot_callout_selector, color, isContinuousCreate);
    }

    /** The presenter sends both typewriter overloads; the one with the commend words shows the bar. */
    @Override
    public void switchTypeWriterModelDone(int color, boolean isContinuousCreate, boolean hasCommendWords) {
        showTool(R.string.fun_typewriter, R.drawable.annot_typewriter_selector, color, isContinuousCreate);
        // Set after showTool so that it applies to the bar just shown.
        if (fragment.propertyMenuView != null) {
            fragment.propertyMenuView.setCommendWordsVisible(hasCommendWords);
        }
    }

    @Override
    public void switchTypeWriterImgModelDone(int color, boolean isContinuousCreate, boolean hasCommendWords) {
        // The image variant shows the same bar as the text typewriter.
        switchTypeWriterModelDone(color, isContinuousCreate, hasCommendWords);
    }

    @Override
    public void switchStampModuleDone(StampModule module, int color, boolean isContinuousCreate) {
        showTool(R.string.fun_stamp, R.drawable.mt_iv_stamp_selector, color, isContinuousCreate);
    }

    @Override
    public void switchFileAttachmentModuleDone(int color, boolean isContinuousCreate) {
        showTool(R.string.fun_file_attachment, R.drawable.annot_fat_selector, color, isContinuousCreate);
    }
}
