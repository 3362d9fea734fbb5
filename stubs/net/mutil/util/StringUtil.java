// Stand-in for the helper library net.mutil (not in the repo, not served): only the members the project calls.
package net.mutil.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
