/*
 * Adapts a TextSelectMenuAction into a selection host. getTextSelector first stores the text
 * extracted from the owner's page into the module's selection model and then returns that model.
 * getPageIndex reports the module's current page, getIntent gives null and getType gives 10.
 */
package app.annot.popup;

import app.core.ui.annot.squiggly.AbstractSelectionHost;
import app.core.ui.annot.squiggly.TextSelector;

public class MagnifierAction extends AbstractSelectionHost {
    public final TextSelectMenuAction owner;

    public MagnifierAction(TextSelectMenuAction owner){
        this.owner = owner;
    }
    @Override
    public TextSelector getTextSelector() {
        owner.module.selectionModel.setSelectedText(owner.module.selectionModel.extractText(owner.page, TextSelectToolHandler.getTextPage(owner.module)));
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

    @Override
    public int getType() {
        return 10;
    }
}
