package com.mivabex.uiextensions.controls.dialog;

/**
 * A dialog that fills the screen on a phone and floats on a tablet, with a title bar (back, title,
 * save).
 */
public interface IUIMatchDialog {
    void setTitle(String title);

    void showDialog(boolean animated);

    void dismiss();

    /** Told of the title bar's buttons. */
    interface AnnotationModuleProvider {
        boolean onBackClick();

        void onSaveClick();

        void onResult(long btType);
    }
}
