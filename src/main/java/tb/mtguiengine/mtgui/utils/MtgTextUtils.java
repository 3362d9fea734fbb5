package tb.mtguiengine.mtgui.utils;

/**
 * Shortens a text to at most max characters, ending it with "..." when cut.
 */
public class MtgTextUtils {
    public static String textMaxLimit(String text, int max) {
        if (text == null) {
            return "";
        }
        return text.length() <= max ? text : text.substring(0, max) + "...";
    }
}
