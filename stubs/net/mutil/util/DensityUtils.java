// Stand-in for the helper library net.mutil (not in the repo, not served): only the members the project calls.
package net.mutil.util;

import android.content.Context;

public class DensityUtils {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
