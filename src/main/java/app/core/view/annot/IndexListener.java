package app.core.view.annot;

/**
 * Extending BarItem lets any implementor be passed as an AnchorView anchor.
 */
public interface IndexListener extends BarItem{
    void onIndexChanged(int paramInt);
}
