package annot.info;

/**
 * Told when a module's tool is switched on or off, and when the module goes away.
 */
public interface ActivateListener {
    default void onActivate() {
    }

    void onDeactivate();

    default void onModelDestroy() {
    }

    default void onClose() {
    }

    // ----- pdffrag: the presenter's listeners also hear when the module is let go
    default void onDetach() {
    }
}
