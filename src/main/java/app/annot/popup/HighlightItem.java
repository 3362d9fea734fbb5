/*
 * Selection host for a menu item that is tied to a TextSelectMenuAction. It reports type 9, the
 * first highlight palette colour, the owner's current page and no intent, and it hands back the
 * owner module's selection model.
 */
package app.annot.popup;

import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import app.core.ui.annot.squiggly.AbstractSelectionHost;
import app.core.ui.annot.squiggly.TextSelector;

/** 高亮菜单项 */
public class HighlightItem extends AbstractSelectionHost {
    public final TextSelectMenuAction owner;

    public HighlightItem(TextSelectMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public int getColor() {
        return PropertyBar.PB_COLORS_HIGHLIGHT[0];
    }

    @Override
    public TextSelector getTextSelector() {
        // Each call overwrites the selected text with a fresh extraction for owner.page, so the
        // returned model never carries text left over from an earlier call.
        owner.module.selectionModel.setSelectedText(
                owner.module.selectionModel.extractText(owner.page, TextSelectToolHandler.getTextPage(owner.module)));
        return owner.module.selectionModel;
    }

    @Override
    public int getPageIndex() {
        return owner.module.currentPage;
    }

    @Override
    public String getIntent() {
        return null;
    }

    public int getPriority() {
        return 100;
    }
}
