package annot.freetext.callout;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Returning an empty string drops the inserted chunk. Returning source keeps it unchanged.
 */
public class ToolAnnotHandler implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String str = source.toString();
        // rejects overflowing input unless it contains a line break
        return TextLayoutHelper.isOverflowing(str)&&!source.toString().contains("\n")? "":source;
    }
}
