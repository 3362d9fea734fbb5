package app.ofd.freetext.util;

/**
 * Reader-wide switches of the free-text and menu popups.
 */
public class FreeTextConfig {
    /** Whether popups over the page (the annotation menu) take focus and touches. */
    public static boolean focusable = true;
}
