/*
 * Popup annotation event that holds the DeselectCallback controller its editors act through.
 */
package app.annotation;

import app.ui.fragment.BasePopupWindow;

public class AnnotEditorBase extends BasePopupWindow.AnnotEvent {
    public final DeselectCallback controller;

    public AnnotEditorBase(DeselectCallback controller) {
        this.controller = controller;
    }
}
