package app.core.view.annot;

/**
 * Extending AnnotMenu2 lets any implementor be passed as an AnchorView anchor.
 */
public interface IndexListener extends AnnotMenu2{
    void onIndexChanged(int paramInt);
}
