// Stand-in for the helper library net.mutil (not in the repo, not served): only the members the project calls.
package net.mutil.util;

public class CommonUtil {
    /** a fix at (0, 0) or so near it is no fix */
    public static boolean isZeroPoint(double latitude, double longitude) {
        return Math.abs(latitude) < 1e-6 && Math.abs(longitude) < 1e-6;
    }
}
