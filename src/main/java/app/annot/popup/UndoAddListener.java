/*
 * Reacts to annotation events for the text-select tool handler. Every event clears the handler's
 * selection model. When an annotation was added, it runs an ADD action and queues that action on
 * the matching markup module for undo. Highlight, Underline, StrikeOut and Squiggly annotations
 * are routed by instanceof to modules looked up by name, and other types get the action executed
 * but no undo entry.
 */
package app.annot.popup;

import com.mivabex.sdk.pdf.annots.Highlight;
import com.mivabex.sdk.pdf.annots.Squiggly;
import com.mivabex.sdk.pdf.annots.StrikeOut;
import com.mivabex.sdk.pdf.annots.Underline;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.textmarkup.highlight.HighlightModule;
import com.mivabex.uiextensions.annots.textmarkup.squiggly.SquigglyModule;
import com.mivabex.uiextensions.annots.textmarkup.strikeout.StrikeoutModule;
import com.mivabex.uiextensions.annots.textmarkup.underline.UnderlineModule;

import annot.info.AbstractAnnotModule;
import annot.info.AnnotAction;
import app.ofd.freetext.util.AnnotEvent;

/**
 * 撤销添加事件
 */
public class UndoAddListener implements AnnotEvent.AnnotEventListener {
    public final TextSelectToolHandler owner;

    public UndoAddListener(TextSelectToolHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean add) {
        // The reset happens before the add check, so it also runs for removals and for null
        // events.
        owner.selectionModel.reset();
        // A null event, or one without an annotation, only clears the selection.
        if (add && event != null && event.annot != null) {
            // 动作
            AnnotAction action = new AnnotAction(TextSelectToolHandler.getContext(owner), TextSelectToolHandler.getViewCtrl(owner),
                event.annot, AnnotAction.ActionCallback.ADD);
            // The action runs first and is queued for undo afterwards.
            action.execute();
            // 撤销
            UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) TextSelectToolHandler.getViewCtrl(owner).getUIExtensionsManager();
            if (event.annot instanceof Highlight) {
                // The name string must match the name the module was registered under.
                AbstractAnnotModule module = (HighlightModule) uiExtensionsManager.getModuleByName("Highlight Module");
                module.addUndoAnnotate(action);
                // The action is queued on the module before the module itself is registered with
                // the manager's undo list.
                uiExtensionsManager.addUndoModule(module, true);
            } else if (event.annot instanceof Underline) {
                AbstractAnnotModule module = (UnderlineModule) uiExtensionsManager.getModuleByName("Underline Module");
                module.addUndoAnnotate(action);
                uiExtensionsManager.addUndoModule(module, true);
            } else if (event.annot instanceof StrikeOut) {
                AbstractAnnotModule module = (StrikeoutModule) uiExtensionsManager.getModuleByName("Strikeout Module");
                module.addUndoAnnotate(action);
                uiExtensionsManager.addUndoModule(module, true);
            } else if (event.annot instanceof Squiggly) {
                AbstractAnnotModule module = (SquigglyModule) uiExtensionsManager.getModuleByName("Squiggly Module");
                module.addUndoAnnotate(action);
                uiExtensionsManager.addUndoModule(module, true);
            }
        }
    }
}
