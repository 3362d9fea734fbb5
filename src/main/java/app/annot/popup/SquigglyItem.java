/*
 * Selection host for a text-markup menu item. It reports type 12, the owner's current page and no
 * intent, and it returns the owner module's selection model after refreshing that model's text.
 */
package app.annot.popup;

import app.core.ui.annot.squiggly.AbstractSelectionHost;
import app.core.ui.annot.squiggly.TextSelector;

/** 文本标记菜单项 */
public class SquigglyItem extends AbstractSelectionHost {
    public final TextSelectMenuAction owner;

    public SquigglyItem(TextSelectMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public int getType() {
        return 12;
    }


    /**
     * There is no getColor override here, so the colour comes from AbstractSelectionHost. Each
     * call re-extracts the text for owner.page before returning the model.
     */
    @Override
    public TextSelector getTextSelector() {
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
}
