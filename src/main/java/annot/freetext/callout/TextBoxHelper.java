package annot.freetext.callout;

/**
 * The text box of a typewriter: what it tells the tool that types into it.
 */
public class TextBoxHelper {

    /** Told when the laid-out text box changes size, or the cursor moves. */
    public interface AnnotMenu2 {
        void onHeightChanged(float newHeight);

        void onWidthChanged(float newWidth);

        /** The cursor was placed (by a tap) at this index of the text. */
        void onSelectionChanged(int newPosition);

        /** The cursor now stands at this page-view point. */
        void onCursorMoved(float x, float y);
    }
}
