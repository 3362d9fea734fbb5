/*
 * Adapts the text-select handler's selection to the selection-host interface, reaching the handler
 * through the owning menu action's module field.
 */
package app.annot.popup;

import app.core.ui.annot.squiggly.TextSelector;
import app.core.ui.annot.squiggly.AbstractSelectionHost;

public class PopupActionItem extends AbstractSelectionHost {
    public final TextSelectMenuAction owner;

    public PopupActionItem(TextSelectMenuAction owner) {
        this.owner = owner;
    }

    /**
     * Each call extracts the selected text again from the owner's page before returning the
     * shared selection model.
     */
    @Override
    public TextSelector getTextSelector() {
        this.owner.module.selectionModel.setSelectedText(this.owner.module.selectionModel.extractText(
                this.owner.page, TextSelectToolHandler.getTextPage(this.owner.module)));
        return this.owner.module.selectionModel;
    }

    @Override
    public int getPageIndex() {
        // The index is the handler's current page, while the text comes from owner.page, so the
        // two results agree only while these refer to the same page.
        return this.owner.module.currentPage;
    }

    @Override
    public int getType() {
        return 11;
    }

    @Override
    public String getIntent() {
        return null;
    }
}
