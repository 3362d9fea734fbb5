package app.core.ui.util;

import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.Module;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;

import app.ui.fragment.annot.info.AbstractModule;

/**
 * Finds the tool that makes annotations of a type (the text markups and the note), through the
 * module that holds it.
 */
public class ToolHandlerUtil {
    /** The tool of the annotation type's module, or null when that module is not loaded. */
    public static ToolHandler getToolHandler(UIExtensionsManager manager, int annotType) {
        String name;
        switch (annotType) {
            case Annot.e_annotHighlight: name = "Highlight Module"; break;
            case Annot.e_annotUnderline: name = "Underline Module"; break;
            case Annot.e_annotStrikeOut: name = "Strikeout Module"; break;
            case Annot.e_annotSquiggly: name = "Squiggly Module"; break;
            case Annot.e_annotNote: name = "Note Module"; break;
            default: return null;
        }
        Module module = manager == null ? null : manager.getModuleByName(name);
        return module instanceof AbstractModule ? ((AbstractModule) module).getToolHandler() : null;
    }
}
