package app.core.ui.util;

/**
 * Character classes of page text, as the text selection's word scans use them.
 */
public class CharUtil {
    /**
     * Whether the text starts with a char that separates words: white space or punctuation (ASCII
     * or CJK, such as '，' and '。').
     */
    public static boolean isSeparator(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        int c = text.codePointAt(0);
        if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
            return true;
        }
        switch (Character.getType(c)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }
}
