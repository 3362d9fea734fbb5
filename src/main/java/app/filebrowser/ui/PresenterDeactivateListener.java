/*
 * Enum with two constants, List and Thumb, and no other state.
 */
package app.filebrowser.ui;

public enum PresenterDeactivateListener {
    List,
    Thumb;

    PresenterDeactivateListener() {
    }
}
